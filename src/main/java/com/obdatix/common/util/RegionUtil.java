/*
 * Loads the province list from the bundled region.json with Gson.
 */
package com.obdatix.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.RegionProvinceBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class RegionUtil {

    /** The provinces in assets/region.json; an empty list when the file can't be read. */
    public static List<RegionProvinceBean> getAssetsRegion(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8")) {
            // The TypeToken keeps the List element type, which a plain List.class would lose; an
            // empty file parses to null, which is replaced below.
            List<RegionProvinceBean> list = new Gson().fromJson(reader,
                    new TypeToken<List<RegionProvinceBean>>() { }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            // A missing asset or bad JSON gives a new empty list, so callers cannot tell a failure
            // from an empty file.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
