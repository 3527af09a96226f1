/*
 * Shows one table row per day with mobile, Wi-Fi and combined data use, plus totals for the
 * period. On first launch it writes default values for any network settings keys that are missing.
 * On each resume it rebuilds the table. Below Android M it reads the rows of the current cycle
 * from DBHelper. On M and above it runs the getDataByDate task instead, which asks
 * NetworkStatsHelper for each day of the current month up to today, adds one row per day as
 * results arrive, and fills in the totals at the end. Both reset dialogs clear the DBHelper logs
 * and redraw the table with refreshTable.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.usage.NetworkStatsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import vn.rallerel.batterydoctor.batterysaver.database.DBHelper;
import vn.rallerel.batterydoctor.batterysaver.helper.NetworkStatsHelper;

public class ListDataActivity extends AppCompatActivity implements View.OnClickListener {
    private TableLayout tableLayout;
    private TextView textViewMobileCycle;
    private TextView textViewWifiCycle;
    private TextView textViewTotalCycle;
    private TextView textViewCycle;
    private DBHelper dbHelper;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Thread thread;
    private ProgressDialog progDialog;
    private boolean isFocused;
    /**
     * Today's day of the month, written by the background task and used as the last day its loop
     * covers.
     */
    private int currentDate = 0;
    /**
     * Running mobile and Wi-Fi byte totals that the background task adds to; onPostExecute reads
     * them to display the totals.
     */
    long totalM = 0;
    long totalW = 0;
    /**
     * ln_dialog is the loading panel shown while the task starts. ln_list is the table area, shown
     * once the first row arrives.
     */
    LinearLayout ln_dialog;
    LinearLayout ln_list;
    private ImageView img_recycle;
    private ImageView img_settings;
    private ImageView img_back;

    /**
     * Kept so that onPause can cancel the task that is running.
     */
    private getDataByDate dataByDateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_data_network);
        ln_dialog = (LinearLayout) findViewById(R.id.ln_dialog);
        ln_list = (LinearLayout) findViewById(R.id.ln_list);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        // Each default is written only when its key is missing, so values the user has already set
        // are never overwritten; commit writes them before refreshTable reads "cycle".
        if (!prefs.contains("switch")) {
            editor.putBoolean("switch", true);
        }
        if (!prefs.contains("updown")) {
            editor.putBoolean("updown",  true);
        }
        if (!prefs.contains("show")) {
            editor.putBoolean("show",  true);
        }
        if (!prefs.contains("cycle")) {
            editor.putString("cycle", "1");
        }
        if (!prefs.contains("limit")) {
            editor.putString("limit", "0");
        }
        if (!prefs.contains("force")) {
            editor.putBoolean("force", false);
        }
        editor.commit();
        dbHelper = new DBHelper(this);
        tableLayout = (TableLayout) findViewById(R.id.tableLayout);
        tableLayout.setStretchAllColumns(true);
        tableLayout.setShrinkAllColumns(true);
        textViewMobileCycle = (TextView) findViewById(R.id.textViewMobileCycle);
        textViewWifiCycle = (TextView) findViewById(R.id.textViewWifiCycle);
        textViewTotalCycle = (TextView) findViewById(R.id.textViewTotalCycle);
        textViewCycle = (TextView) findViewById(R.id.textViewCycle);
        img_recycle= (ImageView)findViewById(R.id.img_recycle);
        img_recycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ListDataActivity.this);
                builder.setMessage("Are you sure to reset the logs?");
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("Ok", new ResetLogsListener());
                builder.show();
            }
        });
        img_settings=(ImageView)findViewById(R.id.img_settings);
        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SettingNetwork.class));
            }
        });
        img_back=(ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Returns local midnight for the given day of the current month. Calendar is lenient by
     * default, so a day past the end of the month rolls over; for example, on 31 January, day 32
     * gives 1 February at 00:00, which is what the task uses as the end bound for the last day.
     */
    private long getTimeDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_network, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingNetwork.class));
            return true;
        }
        if (id == R.id.action_resets) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to reset the logs?");
            builder.setNegativeButton("Cancel", null);
            builder.setPositiveButton("Ok", new ResetLogsListener());
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class ResetLogsListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dbHelper.reset();
            refreshTable();
        }
    }

    @Override
    protected void onResume() {
        isFocused = true;
        if (tableLayout != null) {
            // Clearing the table first stops each resume from adding a second copy of the rows.
            tableLayout.removeAllViews();
        }
        // NetworkStatsManager only exists from Android M, so older versions fall back to the usage
        // logged in the database.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            refreshTable();

        } else {

            // Totals are rebuilt from scratch together with the table
            totalM = 0;
            totalW = 0;
            dataByDateTask = new getDataByDate();
            dataByDateTask.execute();

        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (dataByDateTask != null) {
            // cancel(true) interrupts the background work; a cancelled AsyncTask does not call
            // onPostExecute, so the totals shown are not updated.
            dataByDateTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isFocused = false;
        super.onDestroy();
    }

    private void refreshTable() {
        tableLayout.removeAllViews();
        // The "cycle" preference is stored as a string and parsed here; a value that is not a
        // number throws NumberFormatException.
        Cursor cursor = dbHelper.getThisCycleRecords(Integer
                .parseInt(prefs.getString("cycle", "1")));
        textViewCycle.setText(dbHelper.getCycleRange());
        if (cursor != null) {
            cursor.moveToFirst();
        }
        long totalMobile = 0;
        long totalWifi = 0;
        while (cursor.isAfterLast() == false) {
            // In each cursor row, column 0 is the date label, column 1 is mobile bytes and column
            // 2 is Wi-Fi bytes.
            long mobile = cursor.getLong(1);
            long wifi = cursor.getLong(2);
            totalMobile += mobile;
            totalWifi += wifi;
            TableRow row = new TableRow(this);
            row.addView(getTextView(cursor.getString(0), Gravity.LEFT));
            row.addView(getTextView(getUsage(mobile), Gravity.RIGHT));
            row.addView(getTextView(getUsage(wifi), Gravity.RIGHT));
            row.addView(getTextView(getUsage(mobile + wifi), Gravity.RIGHT));
            // Each row is inserted at index 0, so the table shows the rows in the reverse of
            // cursor order.
            tableLayout.addView(row, 0);
            cursor.moveToNext();

        }

        cursor.close();
        textViewMobileCycle.setText(getUsage(totalMobile));
        textViewWifiCycle.setText(getUsage(totalWifi));
        textViewTotalCycle.setText(getUsage(totalMobile + totalWifi));

    }

    private TextView getTextView(String data, int gravity) {
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                0, TableRow.LayoutParams.MATCH_PARENT);
        // Width 0 with a weight of 0.25 makes the four cells of a row share its width equally.
        layoutParams.weight = (float) 0.25;
        TextView tv = new TextView(this);
        tv.setGravity(gravity);
        tv.setText(data);
        // Only the date cell is left-aligned, so gravity also tells this method which cell should
        // get the blue background and white text.
        if (gravity == Gravity.LEFT) {
            tv.setBackgroundColor(getResources()
                    .getColor(R.color.bottom_blue));
            tv.setTextColor(getResources().getColor(R.color.white));
        }
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    @SuppressLint("DefaultLocale")
    private String getUsage(long bytes) {
        String data = "";
        if (bytes < 1024L) {
            data += String.format("%d  B", bytes);
        } else if (bytes < 1048576L) {
            data += String.format("%d KB", (bytes / 1024L));
        } else if (bytes < 1073741824L) {
            data += String.format("%.2f MB", (bytes/(double)1048576L));
        } else {
            data += String.format("%.2f GB", (bytes/(double)1073741824L));
        }
        return data;
    }

    @Override
    public void onClick(View v) {

    }

    public class getDataByDate extends AsyncTask<String, TableRow, Void> {
        @Override
        protected void onPreExecute() {
            ln_dialog.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        protected Void doInBackground(String... params) {
            NetworkStatsManager nsm;
            // Every row label starts with the current year and month, and the loop index supplies
            // the day, giving labels such as 2024/05/7.
            final DateFormat formatter = new SimpleDateFormat("yyyy/MM");
            final Date date = new Date();
            final String yearMonth = formatter.format(date);
            currentDate = date.getDate();
            nsm = (NetworkStatsManager) getSystemService(NETWORK_STATS_SERVICE);
            final NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(nsm);
            // Covers every day from the 1st of the month through today; each day is measured from
            // its midnight to the next day's midnight.
            for (int i = 1; i <= currentDate; i++) {

                long mobileRx = 0;
                long mobileTx = 0;
                long wifiRx = 0;
                long wifiTx = 0;
                long mobile = 0;
                long wifi = 0;
                long start = getTimeDay(i);
                long next = getTimeDay(i + 1);
                mobileRx = networkStatsHelper.getAllRxBytesMobile(start, next, ListDataActivity.this);
                mobileTx = networkStatsHelper.getAllTxBytesMobile(start, next, ListDataActivity.this);
                wifiRx = networkStatsHelper.getAllRxBytesWifi(start, next);
                wifiTx = networkStatsHelper.getAllTxBytesWifi(start,next);
                // Each day's usage counts received and sent bytes together.
                mobile = mobileRx + mobileTx;
                wifi = wifiRx + wifiTx;
                // The totals live in fields that onResume zeroes before each run, and a cancelled
                // run stops before adding, so the figures never carry over between visits.
                if (isCancelled()) break;
                totalM += mobile;
                totalW += wifi;
                TableRow row = new TableRow(ListDataActivity.this);
                row.addView(getTextView(yearMonth + "/" + i, Gravity.LEFT));
                row.addView(getTextView(getUsage(mobile), Gravity.RIGHT));
                row.addView(getTextView(getUsage(wifi), Gravity.RIGHT));
                row.addView(getTextView(getUsage(mobile + wifi), Gravity.RIGHT));
                // The finished row is handed to onProgressUpdate, which adds it to the table on
                // the UI thread.
                publishProgress(row);


            }
            return null;
        }

        @Override
        protected void onProgressUpdate(TableRow... progress) {
            super.onProgressUpdate(progress);
            // The first row to arrive replaces the loading panel with the table.
            ln_dialog.setVisibility(View.GONE);
            ln_list.setVisibility(View.VISIBLE);
            TableRow row = progress[0];
            // Inserting at index 0 puts later days above earlier ones, so today appears at the
            // top.
            tableLayout.addView(row, 0);


        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The totals are shown only once every day has been processed.
            textViewMobileCycle.setText(getUsage(totalM));
            textViewWifiCycle.setText(getUsage(totalW));
            textViewTotalCycle.setText(getUsage(totalM + totalW));
        }
    }
}
