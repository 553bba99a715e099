/*
 * Hosts the employee side of the app. It shows a slide-out side menu whose expandable list is
 * built from a bundled JSON asset, next to a content frame whose fragment is swapped when a menu
 * entry is tapped. onCreate finds the widgets, wires the menu button, sets window flags and shows
 * either the home or the announcements fragment. It then attaches the adapter and fills the menu
 * list from the asset. Menu taps are matched by entry name, close the side menu and replace the
 * fragment in R.id.frameLayout. Activity results are forwarded to whichever of three kept
 * fragments is attached, and Back asks before sending the user to the home screen.
 */
package com.oblafen.activity.employee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lemonade.widgets.slidesidemenu.SlideSideMenuTransitionLayout;
import com.oblafen.R;
import com.oblafen.adapter.employee.EmpExpandableListAdapter;
import com.oblafen.fragment.employee.EmpAccountingFragment;
import com.oblafen.fragment.employee.EmpAddInvoiceFragment;
import com.oblafen.fragment.employee.EmpAnnouncementsFragment;
import com.oblafen.fragment.employee.EmpEnergyFragment;
import com.oblafen.fragment.employee.EmpExpenseFragment;
import com.oblafen.fragment.employee.EmpHomeFragment;
import com.oblafen.fragment.employee.EmpManagementFragment;
import com.oblafen.fragment.employee.EmpMessageFragment;
import com.oblafen.fragment.employee.EmpSettingFragment;
import com.oblafen.fragment.employee.EmpSupportFragment;
import com.oblafen.fragment.employee.EmpTimeFragment;
import com.oblafen.fragment.employee.EmpToolsFragment;
import com.oblafen.fragment.employee.EmpTrainingFragment;
import com.oblafen.models.Child;
import com.oblafen.models.Parent;
import com.oblafen.preference.AppPreference;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private ExpandableListView mExpandableListView;
    private SlideSideMenuTransitionLayout mSlideSideMenu;
    private ImageView ivMenu;
    private AppPreference app_pref;
    /**
     * Menu groups parsed from the asset: created empty in initializeWidgets and filled by
     * loadJSONFromAsset. The click listeners index into it by position at tap time, so they see
     * whatever it holds then.
     */
    private ArrayList<Parent> arrayListParent;
    /**
     * The public static views and the window can be reached from other classes without a reference
     * to this activity. Each onCreate reassigns them to the newest instance's views.
     */
    public static LinearLayout llFragment;
    /**
     * Read from the launching intent's extras, and stays false when there are none, which selects
     * the home fragment.
     */
    private boolean isAnnouncementEmployee;
    private TextView mTextView_user_type, mTextView_user_type_text;
    /**
     * These three fragments are kept in fields so onActivityResult can forward results to them.
     * The other screens are held only in locals.
     */
    private EmpAddInvoiceFragment empAddInvoiceFragment;
    private EmpExpenseFragment empExpenseFragment;
    private EmpManagementFragment empManagementFragment;
    private ImageView mImageView_user_image;
    public static TextView tvMainHeader;
    public static ImageView mImageView_icon_add;
    public static Window window;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isAnnouncementEmployee = bundle.getBoolean("isAnnouncementEmployee");
        }
        // initializeWidgets must run first: it creates arrayListParent and app_pref and finds
        // ivMenu, which onClickListener, the adapter and onResume all use.
        initializeWidgets();
        onClickListener();
        statusColorChange();
        // An intent carrying isAnnouncementEmployee true opens straight onto announcements;
        // otherwise the home fragment is shown.
        if (isAnnouncementEmployee) {
            replaceEmpAnnouncementsFragment();
        } else {
            replaceEmpHomeFragment();
        }
        // The adapter is attached before loadJSONFromAsset fills arrayListParent. The tap handlers
        // read the list only when a tap happens, so they still see the loaded entries.
        expandableListViewsetAdapter();
        loadJSONFromAsset();
    }

    private void initializeWidgets() {
        mSlideSideMenu = findViewById(R.id.slide_side_menu);
        ivMenu = findViewById(R.id.ivMenu);
        mExpandableListView = findViewById(R.id.mExpandableListView);

        mTextView_user_type = findViewById(R.id.mTextView_user_type);
        mTextView_user_type_text = findViewById(R.id.mTextView_user_type_text);
        mImageView_user_image = findViewById(R.id.mImageView_user_image);
        tvMainHeader = findViewById(R.id.tvMainHeader);
        mImageView_icon_add = findViewById(R.id.mImageView_icon_add);
        // The add icon starts hidden; being public static, it can be shown again from outside this
        // class.
        mImageView_icon_add.setVisibility(View.GONE);
        tvMainHeader.setText("Home");
        arrayListParent = new ArrayList<>();
        app_pref = new AppPreference(this);
        llFragment = findViewById(R.id.llFragment);

        // The profile text is read from stored preferences once per onCreate and is not refreshed
        // on resume.
        mTextView_user_type.setText(app_pref.getEmployeeProfile());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a picture changed elsewhere shows on return. TextUtils.isEmpty
        // treats both null and an empty string as no picture, which loads the bundled placeholder
        // instead; both branches crop the image to a circle.
        if (TextUtils.isEmpty(app_pref.getProfilePicture())) {
            Glide.with(this)
                    .load(R.drawable.no_image_available)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mImageView_user_image);
        } else {
            Glide.with(this)
                    .load(app_pref.getProfilePicture())
                    .apply(RequestOptions.circleCropTransform())
                    .into(mImageView_user_image);
        }
    }

    /**
     * Binds arrayListParent to the menu list and then registers the group and child tap handlers.
     */
    private void expandableListViewsetAdapter() {
        EmpExpandableListAdapter adapter = new EmpExpandableListAdapter(this, arrayListParent);
        mExpandableListView.setAdapter(adapter);
        childandparentclick();
    }

    private void childandparentclick() {
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
            }
        });

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Group names are compared ignoring case, so a name such as home in the asset
                // still opens the home fragment. Groups with any other name only expand or
                // collapse.
                if (arrayListParent.get(groupPosition).getParent_name().equalsIgnoreCase("Home")) {
                    replaceEmpHomeFragment();
                    mSlideSideMenu.closeSideMenu();

                } else if (arrayListParent.get(groupPosition).getParent_name().equalsIgnoreCase("Support")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpSupportFragment();

                } else if (arrayListParent.get(groupPosition).getParent_name().equalsIgnoreCase("Settings")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpSettingFragment();
                }
                // Returning false leaves the tap unconsumed, so the list still expands or
                // collapses the group after any fragment swap.
                return false;
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child names are compared ignoring case in this order, and the first match wins.
                // Schedules, Notifications and Add invoices only close the menu, Invoices opens
                // EmpAddInvoiceFragment, and a name not listed here leaves the menu open and does
                // nothing.
                if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Time")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpTimeFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Energy")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpEnergyFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Accounting")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpAccountingFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Management")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpManagementFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Schedules")) {
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Tools")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpToolsFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Training")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpTrainingFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Messages")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpMessageFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Announcements")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpAnnouncementsFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Notifications")) {
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Add invoices")) {
                    mSlideSideMenu.closeSideMenu();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Invoices")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpAddInvoiceFragment();
                } else if (arrayListParent.get(groupPosition).getChildList().get(childPosition).getChildName().equalsIgnoreCase("Expense")) {
                    mSlideSideMenu.closeSideMenu();
                    replaceEmpExpenseFragment();
                }
                // false lets the list apply its default child-click handling after the swap.
                return false;
            }
        });
    }

    /**
     * Requires API 21, which is why onCreate carries the same annotation. It also stores the
     * window in the static field.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  // clear FLAG_TRANSLUCENT_STATUS flag
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
    }

    private void onClickListener() {
        ivMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the menu button is registered with this listener, and each tap toggles the side
        // menu between open and closed.
        if (v.getId() == R.id.ivMenu) {
            mSlideSideMenu.toggle();
        }
    }

    /**
     * Each replace method builds a new fragment instance and swaps it into R.id.frameLayout
     * without adding to the back stack. Back therefore never returns to a previous screen;
     * onBackPressed handles Back instead.
     */
    private void replaceEmpHomeFragment() {
        EmpHomeFragment empHomeFragment = new EmpHomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empHomeFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpAnnouncementsFragment() {
        EmpAnnouncementsFragment empAnnouncementsFragment = new EmpAnnouncementsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empAnnouncementsFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpManagementFragment() {
        // Stored in the field rather than a local so onActivityResult can reach it while it is
        // attached.
        empManagementFragment = new EmpManagementFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empManagementFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpToolsFragment() {
        EmpToolsFragment empToolsFragment = new EmpToolsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empToolsFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpTrainingFragment() {
        EmpTrainingFragment empTrainingFragment = new EmpTrainingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empTrainingFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpSupportFragment() {
        EmpSupportFragment empSupportFragment = new EmpSupportFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empSupportFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpAddInvoiceFragment() {
        // Stored in the field so results can be forwarded to it; the Invoices menu entry leads
        // here.
        empAddInvoiceFragment = new EmpAddInvoiceFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empAddInvoiceFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpAccountingFragment() {
        EmpAccountingFragment empAccountingFragment = new EmpAccountingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empAccountingFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpMessageFragment() {
        EmpMessageFragment empMessageFragment = new EmpMessageFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empMessageFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpEnergyFragment() {
        EmpEnergyFragment empEnergyFragment = new EmpEnergyFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empEnergyFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpSettingFragment() {
        EmpSettingFragment empSettingFragment = new EmpSettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empSettingFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpTimeFragment() {
        EmpTimeFragment empTimeFragment = new EmpTimeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empTimeFragment);
        fragmentTransaction.commit();
    }

    private void replaceEmpExpenseFragment() {
        // Stored in the field so onActivityResult can forward results to it.
        empExpenseFragment = new EmpExpenseFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, empExpenseFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fields are checked in this order, and only the first fragment still added receives
        // the result. Because every swap replaces the frame's fragment, a field whose fragment was
        // replaced reports isAdded false and is skipped.
        if (empAddInvoiceFragment != null && empAddInvoiceFragment.isAdded()) {
            empAddInvoiceFragment.onActivityResult(requestCode, resultCode, data);
        } else if (empExpenseFragment != null && empExpenseFragment.isAdded()) {
            empExpenseFragment.onActivityResult(requestCode, resultCode, data);
        } else if (empManagementFragment != null && empManagementFragment.isAdded()) {
            empManagementFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back always shows this dialog instead of closing
        // the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) keeps the dialog up on Back or outside taps, so the user must
        // choose one of the two buttons.
        builder.setTitle("URI Exit?")
                .setMessage("Are you sure want exit the URI?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // YES starts the launcher home intent in a new, cleared task and then
                        // finishes this activity, so the user lands on the device home screen.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // CANCEL just dismisses the dialog and leaves the current fragment in
                        // place.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Parses the menu asset, appending one Parent per item of its parent array to arrayListParent;
     * onCreate calls it for that effect. It returns the raw text, or null when the asset cannot be
     * read. When parsing fails it still returns the raw text, and the entries parsed before the
     * bad one stay in the list.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("NavigationListItemEmployee.json");
            // The buffer is sized from available() and filled by a single read call before the
            // stream is closed.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            Log.d(TAG, "loadJSONFromAsset:" + json);
            // The expected shape is an object with a parent array. Its items carry parent_name and
            // an optional child array of objects with child_name. getString throws when a name is
            // missing, which ends parsing in the JSONException handler.
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("parent");
            Log.d(TAG, "loadJSONFromAsset:array" + m_jArry.length());
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Parent parent = new Parent();
                parent.setParent_name(jo_inside.getString("parent_name"));
                Log.d(TAG, "loadJSONFromAsset:string");
                // optJSONArray returns null when child is absent or not an array, so such a parent
                // keeps whatever child list a new Parent starts with.
                if (jo_inside.optJSONArray("child") != null) {
                    List<Child> childList = new ArrayList<>();
                    JSONArray jsonArray = jo_inside.optJSONArray("child");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        Child child = new Child();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                        child.setChildName(jsonObject1.getString("child_name"));
                        childList.add(child);
                        Log.d(TAG, "loadJSONFromAsset:child" + childList.size());
                        // The same list is set again on each pass, so the parent ends up with all
                        // its children in asset order. An empty child array never calls the
                        // setter.
                        parent.setChildList(childList);
                    }
                }
                // Parents are appended in asset order, and the tap handlers look entries up by
                // position in this list.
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
}
