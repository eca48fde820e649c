/*
 * Puts a scrolling list on each home-screen widget instance, filled through WidgetService, and
 * turns taps into app screens. onUpdate wires every widget: its header opens MainActivity, and
 * each row tap is merged into one broadcast template aimed back at this class. onReceive reads the
 * row's extras under the ITEM_ keys and, when a row position is present, starts MainActivity
 * followed by EditTaskActivity carrying those values. The ITEM_ keys are the contract between the
 * row intents, this receiver and the edit screen.
 */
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

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Extra keys read from the tapped row's broadcast and written again for EditTaskActivity, so
     * the row intents and the edit screen must use these same strings.
     */
    static final String ITEM_ID = "id";
    static final String ITEM_TITLE = "title";
    static final String ITEM_UNITS = "units";
    static final String ITEM_ADD = "add";
    static final String ITEM_MULTIPLY = "multiply";
    static final String ITEM_VALUE = "value";
    static final String ITEM_FREQUENCY = "frequency";
    static final String ITEM_POSITION = "position";
    static final String ITEM_TIME_STAMP = "time_stamp";
    static final String ITEM_DATE = "date";

    /**
     * Method to update widgets associated with app
     *
     * @param context          context
     * @param appWidgetManager app widget
     * @param appWidgetIds     app widget id
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One PendingIntent serves the header of every widget, because request code 0 with
        // FLAG_UPDATE_CURRENT keeps a single shared instance.
        Intent intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent onClickPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        for (int appWidgetId : appWidgetIds) {
            Intent svcIntent = new Intent(context, WidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Intent equality ignores extras, so the widget id is folded into the data URI;
            // without it, every widget's adapter intent would compare equal and could share one
            // binding.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_list);
            rv.setRemoteAdapter(R.id.widget_list, svcIntent);
            rv.setOnClickPendingIntent(R.id.toolbar_textView, onClickPendingIntent);

            Intent itemClickIntent = new Intent(context, WidgetProvider.class);
            // Rows supply only fill-in intents, which the system merges into this template, so a
            // row's extras arrive in onReceive.
            PendingIntent itemClickPendingIntent = PendingIntent.getBroadcast(context, 0, itemClickIntent, 0);
            rv.setPendingIntentTemplate(R.id.widget_list, itemClickPendingIntent);

            // Makes the list's factory reload its data, so rows are rebuilt on every update.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);

            appWidgetManager.updateAppWidget(appWidgetId, rv);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes widget system broadcasts such as updates to onUpdate. Those
        // broadcasts carry no ITEM_POSITION, so they fail the position check below.
        super.onReceive(context, intent);

        long id = intent.getLongExtra(ITEM_ID, 0);
        String title = intent.getStringExtra(ITEM_TITLE);
        String units = intent.getStringExtra(ITEM_UNITS);
        Double add = intent.getDoubleExtra(ITEM_ADD, 0);
        Double multiply = intent.getDoubleExtra(ITEM_MULTIPLY, 0);
        Double value = intent.getDoubleExtra(ITEM_VALUE, 0);
        int frequency = intent.getIntExtra(ITEM_FREQUENCY, 0);
        // -1 marks a broadcast that did not come from a row.
        int position = intent.getIntExtra(ITEM_POSITION, -1);
        long time_stamp = intent.getLongExtra(ITEM_TIME_STAMP, 0);
        long date = intent.getLongExtra(ITEM_DATE, 0);

        if (position != -1) //valid position
        {
            // MainActivity is started before EditTaskActivity so that it sits beneath the edit
            // screen in the back stack. A receiver has no task of its own, so both ask for one.
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);

            // All row extras are copied under the same keys so EditTaskActivity reads them as if
            // launched from inside the app; putExtras also brings the goal and start extras.
            Intent updateIntent = new Intent(context, EditTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            updateIntent.putExtras(intent);
            // These puts overwrite the copied extras with the values read above, so a key that was
            // missing now arrives as its default; for example, a missing ITEM_ID becomes 0.
            updateIntent.putExtra(ITEM_ID, id);
            updateIntent.putExtra(ITEM_TITLE, title);
            updateIntent.putExtra(ITEM_UNITS, units);
            updateIntent.putExtra(ITEM_ADD, add);
            updateIntent.putExtra(ITEM_MULTIPLY, multiply);
            updateIntent.putExtra(ITEM_VALUE, value);
            updateIntent.putExtra(ITEM_FREQUENCY, frequency);
            updateIntent.putExtra(ITEM_POSITION, position);
            updateIntent.putExtra(ITEM_TIME_STAMP, time_stamp);
            updateIntent.putExtra(ITEM_DATE, date);
            context.startActivity(updateIntent);
        }
    }
}
