/*
 * Runs the manager's main screen: a slide-out side menu that holds an expandable list, and a frame
 * that shows one fragment at a time. onCreate binds the views, shows either the announcements
 * fragment or the home fragment depending on an intent extra, attaches the list adapter, and then
 * fills the shared arrayListParent from a JSON asset. Taps on menu groups and children are matched
 * by their text to replace methods, which swap the fragment in frameLayout and close the menu.
 * Several views are kept in public static fields so other classes can reach them. Activity results
 * and permission results are passed on to the last tools, training or home fragment this activity
 * created.
 */
package com.oblafen.activity.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.FirebaseApp;
import com.lemonade.widgets.slidesidemenu.SlideSideMenuTransitionLayout;
import com.oblafen.R;
import com.oblafen.adapter.manager.ExpandableListAdapter;
import com.oblafen.fragment.manager.AccountingFragment;
import com.oblafen.fragment.manager.AnnouncementsFragment;
import com.oblafen.fragment.manager.EnergyFragment;
import com.oblafen.fragment.manager.ExpenseFragment;
import com.oblafen.fragment.manager.HomeFragment;
import com.oblafen.fragment.manager.InvoicesFragment;
import com.oblafen.fragment.manager.ManagementFragment;
import com.oblafen.fragment.manager.MessageFragment;
import com.oblafen.fragment.manager.SettingFragment;
import com.oblafen.fragment.manager.SupportFragment;
import com.oblafen.fragment.manager.TimeDemoFragment;
import com.oblafen.fragment.manager.TimeFragment;
import com.oblafen.fragment.manager.ToolsFragment;
import com.oblafen.fragment.manager.TrainingFragment;
import com.oblafen.models.Child;
import com.oblafen.models.Parent;
import com.oblafen.preference.AppPreference;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks only so the menu icon can toggle the side menu; onClick routes by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Side menu container; the menu icon toggles it, and every menu tap that swaps a fragment also
     * closes it.
     */
    private SlideSideMenuTransitionLayout mSlideSideMenu;
    private ExpandableListView mExpandableListView;
    private ImageView ivMenu;
    private List<String> expandableListTitle;
    private HashMap<String, List<String>> expandableListDetail;
    /**
     * Built over arrayListParent in expandableListViewsetAdapter.
     */
    private ExpandableListAdapter expandableListAdapter;
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Menu model with one Parent per entry of the JSON asset, each holding an optional list of
     * Child items. The click handlers read it by the group and child positions the list view
     * reports, so they rely on the adapter showing this same list in the same order.
     */
    private ArrayList<Parent> arrayListParent;
    /**
     * Supplies the manager text shown in the header and the profile picture loaded in onResume.
     */
    private AppPreference app_pref;
    private String fileName = "";
    private LocationManager locationManager;
    private FrameLayout frameLayout;
    /**
     * These public static views are assigned in initializeWidgets, so they hold the views of the
     * most recently created HomeActivity and stay null until one has been created.
     */
    public static LinearLayout llFragment;
    public static TextView tvMainHeader;
    /**
     * Kept so that permission results and activity results can be forwarded to the last instance
     * created; each replace call overwrites these fields, and nothing here clears them.
     */
    private HomeFragment homeFragment;
    private ToolsFragment toolsFragment;
    private TrainingFragment trainingFragment;
    public static ImageView mImageView_icon_add;
    private TextView mTextView_text_manager;
    private TextView mTextView_manager_text;
    /**
     * Assigned in statusColorChange.
     */
    public static Window window;
    public static ImageView mImageView_icon_edit;
    private ImageView mImageView_user_image;
    /**
     * Read from the launch extras; it stays false when there are no extras or the key is absent,
     * because Bundle.getBoolean defaults to false.
     */
    private boolean isAnnouncementManager;
    public static ImageView mIvArrowLeft;
    public static ImageView mIvArrowRight;


    /**
     * The order of steps matters: views must be bound before listeners, the header and the first
     * fragment use them. The adapter is attached while arrayListParent is still empty, and
     * loadJSONFromAsset fills that same list object afterwards.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Firebase is set up with this context before the first fragment transaction is committed.
        FirebaseApp.initializeApp(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isAnnouncementManager = b.getBoolean("isAnnouncementManager");
        }

        initializeWidgets();
        onClickListener();
        statusColorChange();
        // For example, when the activity is launched with isAnnouncementManager set to true, the
        // frame first shows AnnouncementsFragment; in every other case it shows HomeFragment.
        if (isAnnouncementManager == true) {
            Log.d(TAG, "onCreate:" + "Alex" + isAnnouncementManager);
            replaceAnnouncementsFragment();
        } else {
            replaceHomeFragment();
        }
        expandableListViewsetAdapter();
        // The JSON string it returns is not used here; only its side effect of adding parents to
        // arrayListParent matters.
        loadJSONFromAsset();

    }
//This method for implement the expandablelistview.

    private void expandableListViewsetAdapter() {
        // The adapter is given the list object itself, which is still empty when onCreate reaches
        // this call.
        expandableListAdapter = new ExpandableListAdapter(HomeActivity.this, arrayListParent);
        mExpandableListView.setAdapter(expandableListAdapter);
        childandparentclick();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    public void onResume() {
        // This runs each time the screen comes back to the foreground, so a stored picture that
        // changed elsewhere is loaded again.
        super.onResume();

        // TextUtils.isEmpty treats a null value as empty too, so a missing picture shows the
        // placeholder drawable; both branches crop the image to a circle.
        if (TextUtils.isEmpty(app_pref.getProfilePicture())) {
            Glide.with(HomeActivity.this).load(R.drawable.no_image_available).apply(RequestOptions.circleCropTransform()).into(mImageView_user_image);
        } else {
            Glide.with(HomeActivity.this).load(app_pref.getProfilePicture()).apply(RequestOptions.circleCropTransform()).into(mImageView_user_image);
        }
    }

    //get the child item and parent item method and based on this you can perform the operation.
    private void childandparentclick() {
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {


            }
        });
        // Groups are matched by their parent_name text, ignoring case, so a group named "home"
        // also opens HomeFragment. Only Home, Support, Settings and Time Demo swap the fragment
        // and close the menu. Returning false lets the list view do its default handling, so
        // groups with children still expand and collapse.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                //when you click on the parent you can find here all parents.
                if (arrayListParent.get(i).getParent_name().equalsIgnoreCase("Home")) {
                    replaceHomeFragment();
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(i).getParent_name().equalsIgnoreCase("Support")) {
                    replaceSupportFragment();
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(i).getParent_name().equalsIgnoreCase("Settings")) {
                    replaceSettingFragment();
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(i).getParent_name().equalsIgnoreCase("Time Demo")) {
                    replaceTimeDemoFragment();
                    mSlideSideMenu.closeSideMenu();
                }
                return false;
            }
        });
        // Children are matched by their child_name text, ignoring case, looked up at group
        // position i and child position i1. Names not listed below do nothing, and returning false
        // reports the click as not consumed.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                //when you click on the child you can find here all child.
                if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Time")) {
                    replaceTimeFragment();
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Energy")) {

                    replaceEnergyFragment();
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Accounting")) {

                    replaceAccountingFragment();
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Management")) {
                    replaceManagementFragment();
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Tools")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceToolsFragment();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Training")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceTrainingFragment();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Messages")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceMessageFragment();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Announcements")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceAnnouncementsFragment();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Add invoices")) {
                    mSlideSideMenu.closeSideMenu();

                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Invoices")) {
                    replaceInvoicesFragment();
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(i).getChildList().get(i1).getChildName().equalsIgnoreCase("Expense")) {
                    replaceExpenseFragment();
                    mSlideSideMenu.closeSideMenu();
                }
                return false;
            }
        });
    }

    //statusbar colors method write here

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the status bar background itself. That flag needs API 21, which is why both
        // this method and onCreate carry RequiresApi for LOLLIPOP.
        window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    //This method show the onclick functionality.
    private void onClickListener() {
        // Only the menu icon is registered, so onClick never sees any other view.
        ivMenu.setOnClickListener(this);
    }

    //This method show the find the widget id.
    private void initializeWidgets() {
        // This must run before anything reads the fields it sets, because onClickListener, the
        // header text and the adapter all depend on them. It also creates the empty
        // arrayListParent and app_pref here.
        mSlideSideMenu = findViewById(R.id.slide_side_menu);
        ivMenu = findViewById(R.id.ivMenu);
        mExpandableListView = findViewById(R.id.mExpandableListView);
        tvMainHeader = findViewById(R.id.tvMainHeader);
        mImageView_user_image = findViewById(R.id.mImageView_user_image);
        mImageView_icon_add = findViewById(R.id.mImageView_icon_add);
        mTextView_text_manager = findViewById(R.id.mTextView_text_manager);
        mTextView_manager_text = findViewById(R.id.mTextView_manager_text);
        llFragment = findViewById(R.id.llFragment);
        mImageView_icon_edit = findViewById(R.id.mImageView_icon_edit);
        arrayListParent = new ArrayList<>();
        app_pref = new AppPreference(HomeActivity.this);
        frameLayout = findViewById(R.id.frameLayout);
        // Puts the stored manager profile string into the header text view.
        mTextView_text_manager.setText(app_pref.getManagerProfile());
        mIvArrowLeft = findViewById(R.id.mIvArrowLeft);
        mIvArrowRight = findViewById(R.id.mIvArrowRight);
    }

    //the menu icon toggles the side menu.
    @Override
    public void onClick(View v) {
        // Only ivMenu is routed to this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.ivMenu:
                mSlideSideMenu.toggle();
                break;

        }
    }

    /**
     * Each replace method builds a new fragment and swaps it into frameLayout with replace(),
     * which removes whatever fragment was there. None of them adds to the back stack, so back does
     * not step through fragments; onBackPressed handles back instead. commit() schedules the
     * change to run later on the main thread and throws if it is called after the activity state
     * is saved.
     */
    private void replaceEnergyFragment() {
        EnergyFragment energyFragment = new EnergyFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, energyFragment);
        fragmentTransaction.commit();
    }

    private void replaceTimeDemoFragment() {
        TimeDemoFragment timeDemoFragment = new TimeDemoFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, timeDemoFragment);
        fragmentTransaction.commit();
    }

    private void replaceExpenseFragment() {
        ExpenseFragment expenseFragment = new ExpenseFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, expenseFragment);
        fragmentTransaction.commit();
    }

    private void replaceAnnouncementsFragment() {
        AnnouncementsFragment announcementsFragment = new AnnouncementsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, announcementsFragment);
        fragmentTransaction.commit();
    }

    //open the home fragment
    private void replaceHomeFragment() {
        // Stored in the field so that onRequestPermissionsResult can reach it.
        homeFragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, homeFragment);
        fragmentTransaction.commit();
    }

    //open the setting fragment
    private void replaceSettingFragment() {
        SettingFragment settingFragment = new SettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, settingFragment);
        fragmentTransaction.commit();
    }

    //open the message fragment
    private void replaceMessageFragment() {
        MessageFragment messageFragment = new MessageFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, messageFragment);
        fragmentTransaction.commit();
    }

    //open the management fragment
    private void replaceManagementFragment() {
        ManagementFragment managementFragment = new ManagementFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, managementFragment);
        fragmentTransaction.commit();
    }

    //open the support fragment
    private void replaceSupportFragment() {
        SupportFragment supportFragment = new SupportFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, supportFragment);
        fragmentTransaction.commit();
    }

    //open the Time fragment
    private void replaceTimeFragment() {
        TimeFragment timeFragment = new TimeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, timeFragment);
        fragmentTransaction.commit();
    }

    //open the accounting fragment
    private void replaceAccountingFragment() {
        AccountingFragment accountingFragment = new AccountingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, accountingFragment);
        fragmentTransaction.commit();
    }

    //open the invoices fragment

    private void replaceInvoicesFragment() {
        InvoicesFragment invoicesFragment = new InvoicesFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, invoicesFragment);
        fragmentTransaction.commit();
    }

    //open the tool fragment
    private void replaceToolsFragment() {
        // Stored in the field so that onActivityResult can pass results to it.
        toolsFragment = new ToolsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, toolsFragment);
        fragmentTransaction.commit();
    }

    //open the training fragment
    private void replaceTrainingFragment() {
        // Stored in the field so that onActivityResult can pass results to it when no tools
        // fragment is attached.
        trainingFragment = new TrainingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, trainingFragment);
        fragmentTransaction.commit();
    }

    //forwards the result to the tools fragment, or else to the training fragment, whichever is shown
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tools is checked first. If both fragments were created, results go to tools while it is
        // added, and training gets them only when tools is null or not attached.
        if (toolsFragment != null && toolsFragment.isAdded())
            toolsFragment.onActivityResult(requestCode, resultCode, data);
        else if (trainingFragment != null && trainingFragment.isAdded())
            trainingFragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation instead of finishing this activity.
        showCloseDialog();
    }

    //dialog
    private void showCloseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        // Because setCancelable is false, the dialog closes only through one of its two buttons;
        // the back key and a tap outside it are ignored.
        builder.setTitle("URI Exit?")
                .setMessage("Are you sure want exit the URI?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // YES starts the home screen intent instead of calling finish(). The flags
                        // start the launcher in a new task and clear that task.
                        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
                        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
                        mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mHomeIntent);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // CANCEL only dismisses the dialog and leaves the current fragment as it
                        // was.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setMessage("please complete punch out ")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        replaceHomeFragment();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * This method for implement the json (menulist parsing)
     */

    public String loadJSONFromAsset() {
        // Returns the raw JSON text, or null if the asset cannot be opened or read. On a JSON
        // parse error it still returns the text, and any parents added before the error stay in
        // arrayListParent.
        String json = null;
        try {
            InputStream is = getAssets().open("NavigationDrawerItem.json");
            // The buffer is sized from available(), filled by a single read(), and then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            Log.d(TAG, "loadJSONFromAsset:" + json);
            JSONObject obj = new JSONObject(json);
            // The expected shape is an object with a "parent" array. For example,
            // {"parent":[{"parent_name":"Home"},{"parent_name":"Time","child":[{"child_name":"Time"}]}]}
            // yields two parents, and only the second has a child list, which holds one item.
            JSONArray m_jArry = obj.getJSONArray("parent");
            Log.d(TAG, "loadJSONFromAsset:array" + m_jArry.length());
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Parent parent = new Parent();
                // getString throws a JSONException when parent_name is missing, which ends the
                // loop at that entry.
                parent.setParent_name(jo_inside.getString("parent_name"));
                Log.d(TAG, "loadJSONFromAsset:string");

                // optJSONArray returns null when "child" is absent or is not an array, so such a
                // parent gets no child list set here.
                if (jo_inside.optJSONArray("child") != null) {
                    List<Child> childList = new ArrayList<>();
                    JSONArray jsonchild = jo_inside.optJSONArray("child");
                    Log.d(TAG, "loadJSONFromAsset:jsonchild" + jsonchild);
                    for (int j = 0; j < jsonchild.length(); j++) {
                        Child child = new Child();
                        child.setChildName(jsonchild.getJSONObject(j).getString("child_name"));
                        childList.add(child);
                        Log.d(TAG, "loadJSONFromAsset:" + "child" + childList.size());
                        // The same list object is set on each pass, so the parent ends up holding
                        // all of its children; an empty "child" array never calls this.
                        parent.setChildList(childList);
                    }
                }
                // Parents are appended in file order, which is the order the click handlers index
                // by position.
                arrayListParent.add(parent);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the last HomeFragment created receives permission results; nothing is passed on if
        // none was created.
        if (homeFragment != null)
            homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
