/*
 * Counts down to a date given as "yyyy-MM-dd" and shows the remaining time in a TextView.
 * doInBackground takes the date string as params[0] and the TextView as params[1], then loops on a
 * worker thread and publishes a message about once a second, which onProgressUpdate writes on the
 * UI thread. When the time runs out or the date fails to parse, the returned end-time text is
 * shown by onPostExecute. The volatile isEnd flag is shared between that loop and stopTimer.
 */
package com.xf.taihuoniao.app.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerUtils extends AsyncTask<Object, String, String> {

    private volatile boolean isEnd = false;
    private TextView textView;

    @Override
    protected String doInBackground(Object... params) {
        String str = null;
        // params[1] must be a TextView, and it is stored before any progress update uses it.
        textView = (TextView) params[1];
        //得到一个格式化的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //获取结束时间
            Date date = format.parse((String) params[0]);
            // The parsed date is midnight in the default time zone, so the countdown reaches zero
            // when that day begins.
            long endDataTime = date.getTime();
            while (!isEnd) {
                //获取当前时间
                long currentDataTime = System.currentTimeMillis();
                //获取剩余时间
                long millis = endDataTime - currentDataTime;
                if (millis > 0) {
                    // For millis 90,061,000 this gives 1 day, 1 hour, 1 minute and 1 second.
                    long day = millis / 1000 / 60 / 60 / 24;
                    long hou = (millis - day * 24 * 60 * 60 * 1000) / 1000 / 60 / 60;
                    long min = ((millis - day * 24 * 60 * 60 * 1000) - hou * 60 * 60 * 1000) / 1000 / 60;
                    long sec = (((millis - day * 24 * 60 * 60 * 1000) - hou * 60 * 60 * 1000) - min * 60 * 1000) / 1000;
                    //计算时间差,转换成天、小时、分钟、秒
                    String msg = "剩余：" + day + "天" + hou + "时" + min + "分" + sec + "秒";
                    publishProgress(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the loop.
                        isEnd = true;
                    }
                } else {
                    // Taken once the end time is now or already past.
                    str = "结束时间为：" + params[0];
                    isEnd = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            str = "结束时间为：" + params[0];
        }
        return str;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        textView.setText(values[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        textView.setText(s);
    }

    public void stopTimer(){
        // The loop notices this only after its current sleep, so it may take up to a second to
        // stop.
        isEnd = true;
    }
}
