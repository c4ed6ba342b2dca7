/*
 * Application entry class that passes all Tinker features to the QtsTinkerApplicationLike
 * delegate, loaded by name through TinkerLoader, with load verification off.
 */
package com.beldara;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class QtsTinkerApplication extends TinkerApplication {

  public QtsTinkerApplication() {
    super(ShareConstants.TINKER_ENABLE_ALL, "com.beldara.QtsTinkerApplicationLike",
        "com.tencent.tinker.loader.TinkerLoader", false);
  }

}
