// Stand-in for Umeng share (com.umeng.socialize, not served): share settings; mini-program cards
// go to the mini program's test version once setMiniTest was called.
package com.umeng.socialize;

public class Config {

    private static boolean miniTest;

    public static void setMiniTest() {
        miniTest = true;
    }
}
