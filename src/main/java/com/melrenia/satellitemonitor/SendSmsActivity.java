/*
 * Shows the conversation with one phone number, passed in the "number" extra, and lets the user
 * add messages to it. Messages are read from and written to a local database through
 * DbConnectorJsons. Each send stores the text, reloads the whole list into a new adapter, scrolls
 * to the end after a delay and clears the input. showProgress disables the controls and fades a
 * progress view over the dimmed list. Static accessors expose the views and private methods to
 * listener and handler classes constructed with this activity.
 */
package com.melrenia.satellitemonitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.SendSmsClickListener;
import unnamed.SendSmsScrollRunnable;
import unnamed.SendSmsVisibilityListener;
import unnamed.SendSmsResultHandler;

public class SendSmsActivity extends Activity{
    public static Context getContext(SendSmsActivity activity) {
        return activity.context;
    }

    public static ListView getListView(SendSmsActivity activity) {
        return activity.listView;
    }

    public static View getProgressView(SendSmsActivity activity) {
        return activity.progressView;
    }

    public static TextView getMessageInput(SendSmsActivity activity) {
        return activity.messageInput;
    }

    public static void setProgressVisible(SendSmsActivity activity, boolean b) {
        activity.showProgress(b);
    }

    public static void triggerSendMessage(SendSmsActivity activity) {
        activity.sendMessage();
    }


    private ListView listView;
    private Context context;
    private View progressView;
    /**
     * Set only when the extra holds a non-empty number; otherwise it stays null and no messages
     * are loaded.
     */
    public String phoneNumber;
    private View sendButton;
    public boolean Refreshing = false;
    public HttpTask.HttpTaskHandler responseHandler = new SendSmsResultHandler(this);
    private TextView messageInput;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle saved){
        super.onCreate(saved);
        // The action bar calls are made only on API 11 and up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(true);
        }
        setContentView(R.layout.sendsms_activity);
        this.listView = (ListView) findViewById(R.id.listView);
        this.context = this;
        progressView = findViewById(R.id.progressbar);
        sendButton = findViewById(R.id.btnSendMessage);
        messageInput = (TextView) findViewById(R.id.txtMessage);

        sendButton.setOnClickListener(new SendSmsClickListener(this));

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            String number = extras.getString("number");
            if(number != null && !number.isEmpty()){
                phoneNumber = number;
                ((TextView)findViewById(R.id.txtNumber)).setText(number);
                ((TextView)findViewById(R.id.txtNumber)).setEnabled(false);

                loadMessages();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void loadMessages() {
        // Each call builds a new adapter from a fresh database read, so the list matches the
        // stored data. The connector is closed only after the rows have been copied into an array.
        DbConnectorJsons connector = new DbConnectorJsons(this);
        List<JsonMessage> msgList = connector.GetMessages(phoneNumber);
        MessageAdapter adapter = new MessageAdapter(listView.getContext(), msgList.toArray(new JsonMessage[0]));
        listView.setAdapter(adapter);
        connector.close();
    }

    private void sendMessage() {
        DbConnectorJsons connector = new DbConnectorJsons(this);
        String message = ((TextView)findViewById(R.id.txtMessage)).getText().toString();
        // The message is stored with the current time and a false flag before the reload, so it
        // shows up in the list at once.
        connector.InsertMessage(phoneNumber, new Date(), message, false);
        connector.close();
        loadMessages();

        scrollToBottom();

        ((TextView) findViewById(R.id.txtMessage)).setText("");
    }

    private void scrollToBottom(){
        // Posted with a 100 ms delay, so the scroll runs after the adapter set by loadMessages
        // rather than within the same call.
        listView.postDelayed(new SendSmsScrollRunnable(this), 100);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // Refreshing is updated before the menu is invalidated, so a rebuilt menu sees the new
        // state. The send button, list and input stay disabled while progress shows.
        Refreshing = show;
        invalidateOptionsMenu();
        sendButton.setEnabled(!show);
        listView.setEnabled(!show);
        messageInput.setEnabled(!show);
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // The progress view is forced visible only when showing. Hiding leaves it visible and
            // only fades it to 0.
            if(progressView.getVisibility() == View.GONE && show) {
                progressView.setVisibility(View.VISIBLE);
            }
            progressView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 1.0f : 0)
                    .setListener(new SendSmsVisibilityListener(this, show));
            listView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0.1f : 1.0f);
            // This second alpha call on the same animator replaces the target set above, so a
            // shown progress view ends at 0.9 over a list dimmed to 0.1.
            progressView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0.9f : 0);
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
