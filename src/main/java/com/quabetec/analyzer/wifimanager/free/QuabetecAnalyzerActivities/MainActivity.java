/*
 * Hosts five fragments in a ViewPager and mirrors them as action bar tabs, each tab with a custom
 * icon-and-title view. Swiping calls onPageSelected, which selects the matching tab. Tapping a tab
 * calls onTabSelected, which moves the pager, so the two stay in step by position. The adapter's
 * cases, the icon and title arrays, and the order tabs are added must agree index by index, 0 to
 * 4.
 */
package com.quabetec.analyzer.wifimanager.free.QuabetecAnalyzerActivities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetec.analyzer.wifimanager.free.R;
import com.quabetec.analyzer.wifimanager.free.fragments.ChannelInterferenceFragment;
import com.quabetec.analyzer.wifimanager.free.fragments.ConnectionInfoFragment;
import com.quabetec.analyzer.wifimanager.free.fragments.SignalStrengthFragment;
import com.quabetec.analyzer.wifimanager.free.fragments.TestingFragment;
import com.quabetec.analyzer.wifimanager.free.fragments.WifiStatusFragment;

public class MainActivity extends AppCompatActivity implements ActionBar.TabListener
{
  TabPagerAdapter pagerAdapter;
  ViewPager viewPager;
  ActionBar actionBar;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    this.actionBar = getSupportActionBar();
    if (this.actionBar != null) {
      this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }
    this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

    this.viewPager = ((ViewPager)findViewById(R.id.pager));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
    {
      public void onPageSelected(int i)
      {
        if (MainActivity.this.actionBar != null) {
          MainActivity.this.actionBar.setSelectedNavigationItem(i);
        }
      }
    });
    // Both arrays are sized by getCount (5), but they are filled at fixed indices 0–4, so changing
    // the count means editing these assignments too.
    Drawable[] tabIcon = new Drawable[this.pagerAdapter.getCount()];
    tabIcon[0] = getResources().getDrawable(R.drawable.icon_tab_cinf);
    tabIcon[1] = getResources().getDrawable(R.drawable.ic_analyzer_status_selector);
    tabIcon[2] = getResources().getDrawable(R.drawable.ic_analyzer_home_selector);
    tabIcon[3] = getResources().getDrawable(R.drawable.ic_analyzer_selector_strenght);
    tabIcon[4] = getResources().getDrawable(R.drawable.ic_analyzer_strenght_selector);
    String[] tabTitle = new String[this.pagerAdapter.getCount()];
    tabTitle[0] = getResources().getString(R.string.analyzer_tab_info);
    tabTitle[1] = getResources().getString(R.string.analyzer_tab_status);
    tabTitle[2] = getResources().getString(R.string.analyzer_tab_testing);
    tabTitle[3] = getResources().getString(R.string.analyzer_tab_channels);
    tabTitle[4] = getResources().getString(R.string.analyzer_tab_strength);
    // Tabs are added only when an action bar exists. Without one, the pager still changes pages by
    // swiping.
    for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
      if (this.actionBar != null)
      {
        // Each tab gets its own inflated view. It is inflated with a null parent because the tab
        // attaches it later.
        View view = getLayoutInflater().inflate(R.layout.analyzer_tab_view,null);
        TextView textView = (TextView)view.findViewById(R.id.tabText);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabIcon);



        textView.setText(tabTitle[i]);
        imageView.setImageDrawable(tabIcon[i]);
        // Tabs are added in adapter order, so a tab's position equals its page index.
        this.actionBar.addTab(this.actionBar.newTab().setTabListener(this).setCustomView(view));

      }
    }
  }

  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }

  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { }


  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction)
  {
    ActionBar bar = getSupportActionBar();
    if (bar != null) {
      // Sets the elevation again on every tab selection.
      bar.setElevation(10);
    }
    // Works because tab positions and page indices match one to one.
    this.viewPager.setCurrentItem(tab.getPosition());
  }

  public class TabPagerAdapter extends FragmentPagerAdapter
  {
    public TabPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    /**
     * Builds a new fragment for each position. FragmentPagerAdapter calls this only when it holds
     * no fragment for that position yet.
     */
    public Fragment getItem(int position) {
      switch (position) {
        default:
                return null;
        case 0:
                return new ConnectionInfoFragment();
        case 1:
                return new WifiStatusFragment();
        case 2:
                return new TestingFragment();
        case 3:
                return new ChannelInterferenceFragment();
        case 4:
               return new SignalStrengthFragment();
      }

    }

    /**
     * Fixes the page count and tab count at 5. This must match the cases in getItem and the arrays
     * in onCreate.
     */
    public int getCount() {
      return 5;
    }
  }
}
