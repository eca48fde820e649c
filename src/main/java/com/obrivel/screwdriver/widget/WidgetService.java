/*
 * Hands the widget's list a ViewFactory built on the application context; the request intent and
 * its widget id are not passed on.
 */
package com.obrivel.screwdriver.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ViewFactory(getApplicationContext());
    }
}
