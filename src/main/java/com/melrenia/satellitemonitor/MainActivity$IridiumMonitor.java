package com.melrenia.satellitemonitor;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.IridiumResetDialogListener;
import unnamed.TerminalItemClickListener;
import unnamed.IridiumRefreshClickListener;
import unnamed.RefreshScrollListener;
import unnamed.LoginStatusAnimatorListener;
import unnamed.IridiumRefreshFailureHandler;
import unnamed.AliasCreateDialogListener;
import unnamed.DialogCancelListener;
import unnamed.TerminalsRefreshHandler;

/**
 * Lists terminals for one technology, either from the local database or from the server. Its
 * Technology comes from arrowdrawer_array_m at the menu position argument.
 */
public class MainActivity$IridiumMonitor extends Fragment {
    /**
     * Bundle key for the index into both drawer string arrays.
     */
    public static final String ARG_MENU_POSITION = "arg__m__p";
    public String Technology;
    private View emptyState, searchBar;
    public ListView view;
    public LinearLayout mLoginStatusView;
    public ProgressBar mProgress;
    /**
     * -1 means not yet set.
     */
    public float FirstPos = -1, CurrentPos = -1;
    public boolean IsTryRefresh = true;
    public int LastState=0;
    public CharSequence title = "";
    public boolean Refreshing = false, Moving = false;
    private TextView emptyText, searchLabel;
    private LinearLayout listContainer;
    private ImageButton searchButton;
    private String searchQuery = "";
    public boolean SearchVisible = true;
    private TextView lastRefreshText;
    public boolean ShowSearchWithPrev = false;
    private int selectedPosition = -1;


    HttpTask$HttpTaskHandler deleteHandler = new IridiumRefreshFailureHandler(this);

    HttpTask$HttpTaskHandler refreshHandler = new TerminalsRefreshHandler(this);

    // Accessors used by the activity, the listener and the handler classes
    public static String getSearchQuery(MainActivity$IridiumMonitor monitor) {
        return monitor.searchQuery;
    }

    public static String setSearchQuery(MainActivity$IridiumMonitor monitor, String query) {
        monitor.searchQuery = query;
        return query;
    }

    public static void openSimDetailsFrom(MainActivity$IridiumMonitor monitor, JsonTerminal item) {
        monitor.openSimDetails(item);
    }

    /**
     * true reads only the local database; false asks the server.
     */
    public static void refreshFrom(MainActivity$IridiumMonitor monitor, boolean offlineUsed) {
        monitor.reload(offlineUsed);
    }

    public static TextView getLastRefreshText(MainActivity$IridiumMonitor monitor) {
        return monitor.lastRefreshText;
    }

    public static void setLoadingFrom(MainActivity$IridiumMonitor monitor, boolean loading) {
        monitor.setLoading(loading);
    }

    private boolean isFirstStart() {
        MvsApp app = (MvsApp)getActivity().getApplication();
        return app.FirstStart;
    }

    /**
     * With no network, the call falls back to the local database even if the server was requested.
     * The offline path shows the empty text only when there are no rows and no search. A search
     * with no rows goes to FillData, which reports "not found".
     */
    private void reload(boolean offlineUsed) {
        if (!((MainActivity) this.getActivity()).isOnline())
        {
            Toast.makeText(getActivity().getBaseContext(), "No connection", Toast.LENGTH_SHORT).show();
            offlineUsed = true;
        }

        emptyText.setVisibility(View.GONE);
        if (offlineUsed)
        {
            DbConnectorJsons connector = new DbConnectorJsons(view.getContext());
            List<JsonTerminal> terms = connector.GetJsonTerminals(this.searchQuery, Technology);
            connector.close();
            if (terms.size() == 0 && this.searchQuery.isEmpty())
                emptyText.setVisibility(View.VISIBLE);
            else
                FillData(view, terms);
        }

        if (!offlineUsed) {

            HttpTask task = new HttpTask();

            String mvs_mail = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getString("mvs_mail", "");
            String mvs_pass = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplication()).getString("mvs_password", "");
            GetTerminalParams params = new GetTerminalParams();

            // While FirstStart is true, no filter is sent, so all technologies are fetched.
            if (!isFirstStart())
                params.Technology = Technology;

            Authentication a = new Authentication();
            a.Password = mvs_pass;
            a.User = mvs_mail;
            task.handler = refreshHandler;
            // Set before setLoading, which rebuilds the menu; onCreateOptionsMenu hides search and
            // refresh while this is true.
            Refreshing = true;
            setLoading(true);
            task.execute(a, params);
        }

    }

    public void FillData(ListView view, List<JsonTerminal> terms) {
        FillData(view, terms, false);
    }

    public void FillData(ListView view, List<JsonTerminal> terms, boolean toSaveDb) {
        // With an active search and no results, only a dialog is shown. Refreshing, the loading
        // overlay and the list are left as they are.
        if ((terms == null || terms.size() == 0) && !this.searchQuery.isEmpty())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.search_msg)).append(this.searchQuery);
            builder.setMessage(sb.toString());
            builder.setPositiveButton(R.string.ok, new IridiumResetDialogListener(this));
            builder.create().show();
        }
        else
        {
            if (terms != null)
            {
                DbConnectorJsons connector = new DbConnectorJsons(view.getContext());
                // Old cached rows are deleted before the inserts below. An empty Technology clears
                // every technology.
                if (toSaveDb)
                {
                    if (this.Technology.isEmpty())
                        connector.Delete("simcards");
                    else
                        connector.Delete("simcards", this.Technology);
                }

                List<JsonTerminal> terms2 = new ArrayList<JsonTerminal>();
                for(JsonTerminal jt : terms) {
                    // Items without a technology are dropped. For example, a fragment with
                    // Technology "X" keeps only "X" items, while one with an empty Technology
                    // keeps all items that have one. Only kept items are cached.
                    if (jt.Technology != null && !jt.Technology.isEmpty()
                            && (jt.Technology.equals(this.Technology) || this.Technology.isEmpty())) {
                        terms2.add(jt);
                        if (toSaveDb)
                            connector.InsertJson("simcards", (new GsonBuilder()).create().toJson(jt), jt.Technology, jt.Number, -1L);
                    }
                }
                SimCardsAdapter adapter = new SimCardsAdapter(view.getContext(), terms2.toArray(new JsonTerminal[0]));
                view.setAdapter(adapter);
                connector.close();
            }

            setListVisible(!this.searchQuery.isEmpty() && this.searchQuery.length() > 0);
            setLoading(false);
            Refreshing = false;
            this.getActivity().getActionBar().setTitle(this.title);
            if (!this.searchQuery.isEmpty())
            {
                ShowSearchWithPrev = true;
                this.getActivity().invalidateOptionsMenu();
            }

            //Saving first start
            ((MvsApp)this.getActivity().getApplication()).FirstStart = false;

        }
    }

    private void setListVisible(boolean need)
    {
        listContainer.setVisibility(need ? View.VISIBLE : View.GONE);
        emptyState.setVisibility(need ? View.VISIBLE : View.GONE);
        // Can run from an async handler after the fragment has detached.
        if (this.getActivity() != null)
            searchLabel.setText(this.getActivity().getString(R.string.search) + ": \"" + this.searchQuery + "\"");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.iridiumfragment, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(!this.Refreshing);
        item = menu.findItem(R.id.action_refresh);
        item.setVisible(!this.Refreshing);
        this.SearchVisible = !this.Moving;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {

            case R.id.action_refresh:
                reload(false);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplication());
        String refresh = pref.getString("lastRefreshMain", "");
        if (refresh.length()>0) {
            lastRefreshText.setText(this.getActivity().getString(R.string.last_refresh) + ": " + refresh);
        }
        else
            lastRefreshText.setText("");


    }

    private void openSimDetails(JsonTerminal item)
    {
        Intent intent = new Intent(this.getActivity().getApplicationContext(), SimDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        Bundle b = new Bundle();
        b.putString("number", item.Number);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.fragment_iridium, container, false);
        // Returns an unwired view when not attached, so the field views stay null.
        if (!this.isAdded() || this.isDetached()) {
            return rootView;
        }
        setHasOptionsMenu(true);
        Intent intent = this.getActivity().getIntent();

        // A fragment created after a search starts already filtered by it.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            this.searchQuery = intent.getStringExtra(SearchManager.QUERY);
        }

        // Must be a valid index into both arrowdrawer arrays.
        this.selectedPosition = getArguments().getInt(ARG_MENU_POSITION);
        String title = getResources().getStringArray(R.array.arrowdrawer_array)[this.selectedPosition];
        this.getActivity().setTitle(title);
        // Read back from the action bar, which MainActivity.setTitle has just set.
        this.title = this.getActivity().getActionBar().getTitle();
        this.Technology = getResources().getStringArray(R.array.arrowdrawer_array_m)[this.selectedPosition];
        this.searchBar = rootView.findViewById(R.id.searchBar);

        this.view = (ListView) rootView.findViewById( R.id.listView );
        this.view.setOnItemClickListener( new TerminalItemClickListener(this) );
        this.mLoginStatusView = ( LinearLayout ) rootView.findViewById( R.id.login_status );
        this.mProgress = ( ProgressBar ) rootView.findViewById( R.id.pbHeaderProgress );
        this.emptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        this.listContainer = (LinearLayout) rootView.findViewById(R.id.listContainer);
        this.searchLabel = (TextView) rootView.findViewById(R.id.tvSearch);
        this.searchButton = (ImageButton) rootView.findViewById(R.id.ivSearch);
        this.emptyState = rootView.findViewById(R.id.emptyState);
        this.lastRefreshText = (TextView) rootView.findViewById(R.id.tvLastSymsUpdate);

        searchButton.setOnClickListener(new IridiumRefreshClickListener(this));


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplication());
        String refresh = pref.getString("lastRefreshMain", "");
        if (refresh.length()>0) {
            lastRefreshText.setText(this.getActivity().getString(R.string.last_refresh) + ": " + refresh);
        }
        else
            lastRefreshText.setText("");

        // true only on the very first creation, which fetches from the server. Every later
        // creation reads the local database first.
        boolean isFirstAppLoad = pref.getBoolean("firstappload", true);
        setLoading(false);

        reload(!isFirstAppLoad);

        pref.edit().putBoolean("firstappload", false).commit();

        this.view.setOnScrollListener(new RefreshScrollListener(this));

        registerForContextMenu( this.view );
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setLoading(final boolean loading) {
        searchBar.setEnabled(!loading);
        view.setEnabled(!loading);
        // Rebuilds the menu so that search and refresh follow the Refreshing flag.
        getActivity().invalidateOptionsMenu();

        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            mLoginStatusView.setVisibility(View.VISIBLE);
            mLoginStatusView.animate().setDuration(shortAnimTime)
                    .alpha(loading ? 1 : 0)
                    .setListener(new LoginStatusAnimatorListener(this, loading));

            view.setVisibility(View.VISIBLE);
            view.animate().setDuration(shortAnimTime)
                    .alpha(loading ? 0.1f : 1);

            // animate() returns the view's single animator, so this replaces the alpha target set
            // above. The overlay ends at 0.9 while loading and 0 otherwise, and the listener set
            // above stays attached.
            mLoginStatusView.animate().setDuration(shortAnimTime)
                    .alpha(loading ? 0.9f : 0);

        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mLoginStatusView.setVisibility(loading ? View.VISIBLE : View.GONE);
            view.setVisibility(loading ? View.GONE : View.VISIBLE);
        }


    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        JsonTerminal item = (JsonTerminal) this.view.getItemAtPosition(info.position);
        DbConnectorJsons connector = new DbConnectorJsons(this.getActivity());
        // An alias equal to the ICCID is treated as having no alias, so the menu without delete is
        // used.
        if (connector.GetAlias(item.ICCID).equals(item.ICCID))
            inflater.inflate(R.menu.context_menu, menu);
        else
            inflater.inflate(R.menu.context_menu_with_delete, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        JsonTerminal itm = (JsonTerminal)this.view.getItemAtPosition(menuInfo.position);
        switch (item.getItemId())
        {
            case R.id.action_alias:
                CreateAlias(itm.ICCID);
                return true;

            // Sends DelSimParams for the item to the server, and the result goes to deleteHandler.
            case R.id.group_refresh:
                try
                {
                    HttpTask task = new HttpTask();

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplication());
                    String mvs_mail = pref.getString("mvs_mail", "");
                    String pass = pref.getString("mvs_password", "");

                    DelSimParams params = new DelSimParams();
                    Authentication a = new Authentication();
                    a.Password = pass;
                    a.User = mvs_mail;
                    // An empty ICCID falls back to the number. For example, ICCID "" with Number
                    // "123" sends "123".
                    params.Iccid = itm.ICCID.equals("") ? itm.Number : itm.ICCID;
                    task.handler = deleteHandler;
                    setLoading(true);
                    task.execute(a, params);
                }
                catch (Exception e)
                {
                    Log.e("MVS", "Can't add number", e);
                }
                return true;
        }
        return super.onContextItemSelected(item);

    }

    public void CreateAlias(String iccid) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this.getActivity());
        alert.setTitle(this.getActivity().getString(R.string.sim_alias_alert));

        TextView textView = new TextView(this.getActivity());
        textView.setText(this.getActivity().getString(R.string.sim_alias_alert));
        EditText edit = new EditText(this.getActivity());
        DbConnectorJsons connector = new DbConnectorJsons(this.getActivity());
        // The field is pre-filled only when an alias differing from the ICCID exists.
        if (!iccid.equals(connector.GetAlias(iccid)))
            edit.setText(connector.GetAlias(iccid));
        edit.setInputType(InputType.TYPE_CLASS_TEXT);

        LinearLayout lay = new LinearLayout(this.getActivity());
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.addView(edit);

        alert.setView(lay);
        alert.setPositiveButton("Ok", new AliasCreateDialogListener(this, iccid, edit));

        alert.setNegativeButton("Cancel", new DialogCancelListener(this));
        alert.show();
    }
}
