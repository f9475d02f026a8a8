/*
 * Builds the dashboard grid from the section names in activity_000_classes. onCreate lets the base
 * class apply the theme and run checkActivityOption, then initializeActivity sets the
 * dashboard_main layout, and only after that can the recycler be looked up and given its adapter.
 * MenuAdapter turns each name into a ComponentName under the app's package. MenuViewHolder reads
 * that activity's icon and label from the package manager and, on a tap, opens it through
 * ActivityLauncher.
 */
package com.mivorio.dev700274.app891760;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The dashboard: a grid with one entry per section of activity_000_classes, each showing the
 * section's icon and label from the manifest. Tapping an entry opens that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    private static final int SPAN_COUNT = 2;
    /**
     * Shared by every dashboard instance; check keeps no state, so sharing it changes nothing
     * between screens.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById: setContentLayout, reached from here, is what sets the
        // layout holding the recycler, and without it the lookup below finds nothing.
        initializeActivity();

        DetachingRecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(new MenuAdapter(getMenuActivityNames()));
    }

    protected String[] getMenuActivityNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public String[] getActivityClasses() {
        // The grid's own names, so LayoutTypeResolver looks this screen up among the same sections
        // the grid shows.
        return getMenuActivityNames();
    }

    @Override
    protected String getActivityTypeName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isTopLevelActivity() {
        return true;
    }

    @Override
    protected boolean checkActivityOption() {
        // With "none", check returns false without asking the interstitial to show, so the
        // dashboard itself opens with no ad.
        return activityHelper.check(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    private final class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

        private final String[] names;

        MenuAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            // Each name is a class name relative to the package; an entry Foo becomes the package
            // name plus ".Foo", the same form LayoutTypeResolver compares against.
            holder.bind(new ComponentName(getPackageName(), getPackageName() + "." + names[position]));
        }
    }

    private final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView icon;
        private final TextView label;
        private ComponentName component;

        MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
            // Set once per holder; onClick reads whatever component the last bind stored, so a
            // recycled holder needs no new listener.
            itemView.setOnClickListener(this);
        }

        void bind(ComponentName component) {
            // Stored before the lookup, so a tap still opens the entry when its manifest info is
            // missing, and a recycled holder opens its new section.
            this.component = component;
            PackageManager packageManager = getPackageManager();
            try {
                ActivityInfo info = packageManager.getActivityInfo(component, 0);
                icon.setImageDrawable(info.loadIcon(packageManager));
                label.setText(info.loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // Without manifest info only the label is set, to the short class name; the icon
                // keeps whatever it showed before.
                label.setText(component.getShortClassName());
            }
        }

        @Override
        public void onClick(View v) {
            // The start is handed to the interstitial's showThen as a Runnable rather than made
            // here, so the interstitial helper decides when it runs.
            ActivityLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(component));
        }
    }
}
