package com.melrenia.satellitemonitor;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import unnamed.SendSimClickListener;
import unnamed.SmsNumberClickListener;

/**
 * Lists numbers from locally stored messages. The button and row clicks open SendSmsActivity.
 */
public class MainActivity$SendSimFragment extends Fragment {

    private Button sendButton;
    private ListView numberList;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {

            // Marks refresh as consumed; this fragment has nothing to reload.
            case R.id.action_refresh:
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Rebuilt on every resume so that messages stored while SendSmsActivity was open appear.
        // On first display the list is built twice, here and in onCreateView.
        DbConnectorJsons connector = new DbConnectorJsons(this.getActivity());
        List<JsonMessage> messages = connector.GetSmsNumbers();
        SmsNumbersAdapter adapter = new SmsNumbersAdapter(this.getActivity(), messages.toArray(new JsonMessage[0]));
        numberList.setAdapter(adapter);
    }

    private void openSendSms()
    {
        Intent intent = new Intent(this.getActivity().getApplicationContext(), SendSmsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        startActivity(intent);
    }


    private void openSendSmsTo(String number)
    {
        Intent intent = new Intent(this.getActivity().getApplicationContext(), SendSmsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        Bundle b = new Bundle();
        b.putString("number", number);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_send_sms, container, false);
        // Not attached: returns an unwired view and leaves numberList null.
        if (!this.isAdded() || this.isDetached())
            return rootView;
        setHasOptionsMenu(true);
        this.sendButton = (Button) rootView.findViewById(R.id.btSend);

        sendButton.setOnClickListener(new SendSimClickListener(this));
        DbConnectorJsons connector = new DbConnectorJsons(this.getActivity());
        List<JsonMessage> messages = connector.GetSmsNumbers();

        this.numberList = (ListView) rootView.findViewById(R.id.messageList);
        SmsNumbersAdapter adapter = new SmsNumbersAdapter(this.getActivity(), messages.toArray(new JsonMessage[0]));
        this.numberList.setAdapter(adapter);
        this.numberList.setOnItemClickListener( new SmsNumberClickListener(this, adapter));
        return rootView;
    }

    // Accessors used by the listener classes
    public static void launchSendSms(MainActivity$SendSimFragment f){f.openSendSms();}
    public static void launchSendSmsTo(MainActivity$SendSimFragment f, String number){f.openSendSmsTo(number);}
}
