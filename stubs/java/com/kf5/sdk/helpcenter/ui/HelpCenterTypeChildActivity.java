// Stand-in for the KF5 customer-service SDK's HelpCenterTypeChildActivity (its help centre
// category and search screen): the service cannot be had here, so the screen only says so (see
// KF5Unavailable).
package com.kf5.sdk.helpcenter.ui;

import com.kf5.sdk.system.ui.KF5Unavailable;

public class HelpCenterTypeChildActivity extends KF5Unavailable {
}
