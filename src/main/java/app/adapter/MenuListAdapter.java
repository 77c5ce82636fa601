/*
 * Builds the rows of a list-style menu from DrawerMenuItem entries for a ListView. Every row has
 * the same height, which the constructor derives once from the screen height and the item count.
 * getView reuses a recycled row when one is passed and sizes it. It then fills in the label, a
 * background color found by resource name, an icon chosen from a fixed set of names, and a "new"
 * badge. rowHeight is set once and read by every getView call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.dialogs.AppUtils;
import com.rensavo.R;
import com.rensavo.pojo.DrawerMenuItem;

import java.util.ArrayList;
import java.util.List;

public final class MenuListAdapter extends BaseAdapter
{
    public final Context context;
    public final List<DrawerMenuItem> items;
    /**
     * Row height in pixels, computed once from the item count at construction; later changes to
     * items do not update it.
     */
    public int rowHeight = 0;

    public MenuListAdapter(Context context, ArrayList<DrawerMenuItem> items)
    {
        this.context = context;
        this.items = items;

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Short menus share the full screen height among size+1 slots, and longer ones use a tenth
        // of it. Example: a height of 1920 with 5 items gives 1920/6 = 320 px, and with 12 items
        // 1920/10 = 192 px. An empty list gives 1920/1, the full height.
        rowHeight = (items.size() < 9) ? (screenHeight / (items.size() + 1)) : (screenHeight / 10);
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }
    @Override
    public Object getItem(int p)
    {
        return this.items.get(p);
    }
    @Override
    public long getItemId(int p)
    {
        // The position itself serves as the id, so an item's id changes if items before it are
        // added or removed.
        return p;
    }
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
    @Override
    public View getView(final int p, View cv, ViewGroup parent)
    {
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = cv;
        if (v == null)
        {
            // Inflating with no parent drops the layout's root parameters, so the row's size is
            // set explicitly below.
            v = inflator.inflate(R.layout.layout_menulist_raw, null);
        }
        View mainView = v.findViewById(R.id.main_view);
        ImageView icon = (ImageView) v.findViewById(R.id.menu_icon);
        ImageView isNew = (ImageView) v.findViewById(R.id.menu_new);
        RelativeLayout layoutMenu = (RelativeLayout)v.findViewById(R.id.ll_menuview);
        // Each row gets rowHeight as its height, and the colored icon block becomes a square
        // rowHeight pixels on each side.
        mainView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
        layoutMenu.setLayoutParams(new RelativeLayout.LayoutParams(rowHeight, rowHeight));
        TextView menuText = (TextView) v.findViewById(R.id.menu_text);
        // The font is reapplied on every call, recycled rows included.
        AppUtils.applyFont(context, menuText, 0);

        String menuName = items.get(p).getMenuName();
        String menuColor = items.get(p).getBkgMenuIcon();
        String menuIcon = items.get(p).getSrcMenuIcon();
        try
        {
            menuText.setText(menuName);
            // The color is looked up by its resource name under the color type. getIdentifier
            // returns 0 for an unknown name, and a background resource of 0 removes the
            // background.
            int colorId = context.getResources().getIdentifier(menuColor, "color", context.getPackageName());
            layoutMenu.setBackgroundResource(colorId);

            // Icon names are compared ignoring case; a name matching none of these sets no image.
            if (menuIcon.equalsIgnoreCase("sett"))
            {
                icon.setImageResource(R.drawable.sett);
            }
            else if (menuIcon.equalsIgnoreCase("news"))
            {
                icon.setImageResource(R.drawable.news);
            }
            else if (menuIcon.equalsIgnoreCase("press"))
            {
                icon.setImageResource(R.drawable.press);
            }
            else if (menuIcon.equalsIgnoreCase("combat"))
            {
                icon.setImageResource(R.drawable.combat);
            }
            else if (menuIcon.equalsIgnoreCase("wayto_join"))
            {
                icon.setImageResource(R.drawable.wayto_join);
            }
            else if (menuIcon.equalsIgnoreCase("careers"))
            {
                icon.setImageResource(R.drawable.careers);
            }
            else if (menuIcon.equalsIgnoreCase("check"))
            {
                icon.setImageResource(R.drawable.check);
            }
            else if (menuIcon.equalsIgnoreCase("ic_calendar"))
            {
                icon.setImageResource(R.drawable.ic_calendar);
            }
            else if (menuIcon.equalsIgnoreCase("naval_pay_office"))
            {
                icon.setImageResource(R.drawable.naval_pay_office);
            }
            else if (menuIcon.equalsIgnoreCase("gallery"))
            {
                icon.setImageResource(R.drawable.gallery);
            }
            else if (menuIcon.equalsIgnoreCase("contactus"))
            {
                icon.setImageResource(R.drawable.contactus);
            }
            else if (menuIcon.equalsIgnoreCase("mis"))
            {
                icon.setImageResource(R.drawable.mis);
            }

        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }

        // Rows marked new show an animated badge that Glide loads as a GIF; other rows hide the
        // badge so it takes no space.
        if (items.get(p).isNew())
        {
            isNew.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.drawable.img_new).placeholder(R.drawable.img_new).into(isNew);
        }
        else
            isNew.setVisibility(View.GONE);
        return v;
    }
}
