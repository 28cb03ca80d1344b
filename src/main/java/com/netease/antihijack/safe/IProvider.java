/*
 * Concrete provider class that SettingsHelper resolves through a ComponentName to find the
 * authority.
 */
package com.netease.antihijack.safe;

import com.netease.antihijack.safe.provider.WindowProvider;

public class IProvider extends WindowProvider {
}
