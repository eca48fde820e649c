package com.obrivel.screwdriver.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.obrivel.R;
import com.obrivel.screwdriver.activity.EditTaskActivity;
import com.obrivel.screwdriver.activity.MainActivity;

/**
 * Home screen widget that shows a list of tasks and opens the edit screen for a tapped row.
 */
public class WidgetProvider extends AppWidgetProvider {
    static final String ITEM_POSITION = "position";

    /**
     * Method to update widgets associated with app
     *
     * @param context          context
     * @param appWidgetManager app widget
     * @param appWidgetIds     app widget id
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Tapping the toolbar opens MainActivity, clearing any activities above an existing
        // instance.
        Intent intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent onClickPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        for (int appWidgetId : appWidgetIds) {
            Intent svcIntent = new Intent(context, WidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Embedding the intent's own URI as its data makes each widget's service intent
            // distinct, so the system does not reuse one adapter for every widget id.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_list);
            rv.setRemoteAdapter(R.id.widget_list, svcIntent);
            rv.setOnClickPendingIntent(R.id.toolbar_textView, onClickPendingIntent);

            // List item clicks come back to this provider as broadcasts; each row fills in its
            // extras on this template before it is sent.
            Intent toastIntent = new Intent(context, WidgetProvider.class);
            PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, 0);
            rv.setPendingIntentTemplate(R.id.widget_list, toastPendingIntent);

            // Forces the list to reload its rows from the factory on every update, not just when
            // the adapter is first bound.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);

            appWidgetManager.updateAppWidget(appWidgetId, rv);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast reaches the superclass first, so widget update actions are still handled
        // before the item check below.
        super.onReceive(context, intent);

        // A missing position stays -1, which marks a broadcast that did not come from a list row.
        int position = intent.getIntExtra(ITEM_POSITION, -1);

        if (position != -1) //valid position
        {
            // MainActivity is started before EditTaskActivity so that it sits beneath the edit
            // screen in the back stack.
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(mainIntent);

            // All row extras are copied under the same keys so EditTaskActivity reads them as if
            // launched from inside the app.
            Intent updateIntent = new Intent(context, EditTaskActivity.class);
            updateIntent.putExtras(intent);
            context.startActivity(updateIntent);
        }
    }
}
