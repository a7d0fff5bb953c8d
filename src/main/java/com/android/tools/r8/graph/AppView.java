/*
 * Bundles the live app info and the options into one object. ParameterGraph resolves methods
 * through appInfo, and ParameterEligibility reads options.
 */
package com.android.tools.r8.graph;

import com.android.tools.r8.shaking.LiveAppInfo;

public final class AppView {

  private final LiveAppInfo appInfo;

  private final AppOptions options;

  public AppView(LiveAppInfo nAppInfo, AppOptions nOptions) {
    this.appInfo = nAppInfo;
    this.options = nOptions;
  }

  public final LiveAppInfo appInfo() {
    return this.appInfo;
  }

  public final AppOptions options() {
    return this.options;
  }
}
