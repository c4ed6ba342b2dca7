/*
 * Keeps a status and a tip text and writes both into its inflated layout through show, which runs
 * on each setter and again in onCreateView, so values set before the view exists still appear.
 */
package com.obdatix.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.R;

/** A page in place of a list that could not show: status 2 no network, 3 no data; and a tip. */
public class ErrorFragment extends Fragment {
    public static final int STATUS_NET_ERROR = 2;
    public static final int STATUS_NO_DATA = 3;

    /**
     * Defaults to the no-data state with an empty tip.
     */
    private int status = STATUS_NO_DATA;
    private String textTip = "";
    private View rootView;

    public void setStatus(int status) {
        this.status = status;
        show();
    }

    public void setTextTip(String textTip) {
        this.textTip = textTip;
        show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_error, container, false);
        show();
        return rootView;
    }

    private void show() {
        // Before onCreateView the setters only store their values; the view picks them up once it
        // is inflated.
        if (rootView == null) {
            return;
        }
        // Any status other than 2, including 3 and unknown values, shows the no-data image and
        // text.
        boolean netError = status == STATUS_NET_ERROR;
        ((ImageView) rootView.findViewById(R.id.iv_error)).setImageResource(netError ? R.drawable.no_connect_img : R.drawable.empty_logo);
        ((TextView) rootView.findViewById(R.id.tv_error)).setText(netError ? R.string.error_net_work : R.string.have_no_work);
        ((TextView) rootView.findViewById(R.id.tv_tip)).setText(textTip);
    }
}
