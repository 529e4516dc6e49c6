// Stand-in for the KF5 customer-service SDK's KF5ChatActivity (its customer-service chat screen): the service cannot be
// had here, so the screen only says so (see KF5Unavailable).
package com.kf5.sdk.im.ui;

import com.kf5.sdk.system.ui.KF5Unavailable;

public class KF5ChatActivity extends KF5Unavailable {
}
