// Stand-in for the KF5 customer-service SDK's HelpCenterTypeActivity (its help centre categories screen): the service cannot be
// had here, so the screen only says so (see KF5Unavailable).
package com.kf5.sdk.helpcenter.ui;

import com.kf5.sdk.system.ui.KF5Unavailable;

public class HelpCenterTypeActivity extends KF5Unavailable {
}
