// Stand-in for the KF5 customer-service SDK's FeedBackActivity (its feedback form screen): the service cannot be
// had here, so the screen only says so (see KF5Unavailable).
package com.kf5.sdk.ticket.ui;

import com.kf5.sdk.system.ui.KF5Unavailable;

public class FeedBackActivity extends KF5Unavailable {
}
