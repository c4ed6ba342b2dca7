package com.beldara;

import com.tencent.tinker.loader.app.TinkerApplication;

public class QtsTinkerApplication extends TinkerApplication {

  public QtsTinkerApplication() {
    // The delegate is loaded by this class-name string, so it must match
    // QtsTinkerApplicationLike's full name after any rename.
    super(15, "com.beldara.QtsTinkerApplicationLike",
        "com.tencent.tinker.loader.TinkerLoader", false);
  }

}
