package com.vivo.mobilead.unified.base.view.overlay.action;

import com.vivo.mobilead.model.RequestConfig;
import com.vivo.mobilead.unified.base.view.overlay.data.ActionData;

/** The user's choice on an overlay: 501 close, 502 go on, 503 a tap on its card, 504 close from its menu, 505 a tap. */
public interface ActionListener {
    void onAction(int actionCode, ActionData actionData, RequestConfig.AdPositionType positionType);
}
