/*
 * Feeds an expandable list with news grouped by column: each group is one ColumnewsBean from
 * columns, titled by its column name, and each child is one item from that column's news list.
 * setColumns swaps the whole list and triggers a redraw. The list widget then calls the count,
 * getGroup/getChild and view methods, which all index into the same columns field. Child rows
 * share one small-image layout and are recycled through a holder kept in the view's tag. Each
 * item's conntype picks its corner mark and its recycling bucket, and tapping a row opens the item
 * through ChoiceSkip.
 */
package cmj.app_news.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmj.app_news.R;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetSpecialDetailsResult;
import cmj.baselibrary.gowhere.ChoiceSkip;

import app.util.DateUtils2;
import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpandableNewsAdapter extends BaseExpandableListAdapter {

    /**
     * Public and replaced wholesale by setColumns; every position-based method reads it directly,
     * so group and child positions must stay within its current bounds or get throws.
     */
    public List<GetSpecialDetailsResult.ColumnewsBean> columns = new ArrayList<>();

    /**
     * Shared click action for child rows; the context comes from the list's parent view, and the
     * clicked view v is not used.
     */
    public static void openNews(ViewGroup parent, GetNewsListResult result, View v) {
        ChoiceSkip.openNewsList(parent.getContext(), result);
    }

    @Override
    public GetNewsListResult getChild(int groupPosition, int childPosition) {
        // Finds the column at groupPosition, then the item at childPosition in that column's news
        // list, and casts it to GetNewsListResult.
        return (GetNewsListResult) columns.get(groupPosition).getNews().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0, which goes with hasStableIds returning false.
        return 0;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {

        // Rows are recycled only among items with the same conntype, so the value must lie between
        // 0 and getChildTypeCount() - 1.
        return getChild(groupPosition, childPosition).conntype;
    }

    @Override
    public int getChildTypeCount() {
        // Child types are the conntype values, which go up to 14
        return 15;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        GetNewsListResult result = getChild(groupPosition, childPosition);

        // A recycled convertView already carries its holder in the tag, so findViewById runs only
        // when a row is first inflated.
        ChildViewHolder viewHolder;
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_layout_news_small_image_item, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.setImage((ImageView) convertView.findViewById(R.id.image));
            viewHolder.setMark((ImageView) convertView.findViewById(R.id.mMark));
            viewHolder.setAdImage((ImageView) convertView.findViewById(R.id.mAdImg));
            viewHolder.setTitle((TextView) convertView.findViewById(R.id.title));
            viewHolder.setTime((TextView) convertView.findViewById(R.id.time));
            viewHolder.setArticleType((TextView) convertView.findViewById(R.id.articletype));
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // A recycled view whose tag holds no holder is returned as it is, without binding.
        if (viewHolder == null) {
            return convertView;
        }

        // Both branches call the loader, so a recycled ImageView always gets a new source; a
        // missing thumbnail is passed as null with the same placeholder type.
        if (result.breviaryimges != null) {
            String url = result.breviaryimges;
            // Picture sets carry several comma-separated images; show the first
            if (result.conntype == 6 && url.contains(",")) {
                // For conntype 6 and "a.jpg,b.jpg", split gives ["a.jpg", "b.jpg"] and a.jpg is
                // loaded; other types pass the whole string even when it contains commas.
                url = result.breviaryimges.split(",")[0];
            }
            ImageLoader.loadWithFade(parent.getContext(), url, viewHolder.getImage(), ImageLoader.PlaceholderType.XINWENLIEBIAO);
        } else {
            ImageLoader.loadWithFade(parent.getContext(), null, viewHolder.getImage(), ImageLoader.PlaceholderType.XINWENLIEBIAO);
        }

        viewHolder.getTitle().setText("");
        viewHolder.getTitle().setText(result.title);
        viewHolder.getTime().setText(DateUtils2.getTimeAgoDate(result.releasetime));

        // The article-type label is hidden for every row here, though the holder keeps a reference
        // to it.
        viewHolder.getArticleType().setVisibility(View.GONE);

        // Visibility is set both ways because a recycled row keeps whatever state its previous
        // item left.
        viewHolder.getAdImage().setVisibility(result.isad == 1 ? View.VISIBLE : View.GONE);

        // Values 5, 8, 9 and 14 show news_list_video_mark, 6 shows news_list_alts_mark and 4 shows
        // news_list_live_mark. Any other value hides the mark, so a recycled row does not keep an
        // old one.
        switch (result.conntype) {
            case 5:
                viewHolder.getMark().setVisibility(View.VISIBLE);
                viewHolder.getMark().setImageResource(R.drawable.news_list_video_mark);
                break;
            case 6:
                viewHolder.getMark().setVisibility(View.VISIBLE);
                viewHolder.getMark().setImageResource(R.drawable.news_list_alts_mark);
                break;
            case 4:
                viewHolder.getMark().setVisibility(View.VISIBLE);
                viewHolder.getMark().setImageResource(R.drawable.news_list_live_mark);
                break;

            case 8:
            case 9:
            case 14:
                viewHolder.getMark().setVisibility(View.VISIBLE);
                viewHolder.getMark().setImageResource(R.drawable.news_list_video_mark);
                break;

            default:
                viewHolder.getMark().setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a click opens the item bound now, not the one
        // the recycled view first showed.
        convertView.setOnClickListener(v -> openNews(parent, result, v));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty news list gives a group with no children.
        return columns.get(groupPosition).getNews().size();
    }

    @Override
    public GetSpecialDetailsResult.ColumnewsBean getGroup(int groupPosition) {
        return columns.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return columns.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All groups also report id 0.
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_layout_project_list_group_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.setTitleView((TextView) convertView.findViewById(R.id.mTipsTitle));
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Only the column name is bound; isExpanded does not change the header.
        groupViewHolder.getTitleView().setText(getGroup(groupPosition).getColumnname());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list reach the
     * widget only after another notifyDataSetChanged.
     */
    public void setColumns(List<GetSpecialDetailsResult.ColumnewsBean> columns) {
        this.columns = columns;

        notifyDataSetChanged();
    }

    /**
     * Caches a child row's subviews so that rebinding skips findViewById; as a non-static inner
     * class, each holder also references its adapter.
     */
    public class ChildViewHolder {

        public TextView title;
        public TextView time;
        public ImageView image;
        public ImageView mark;
        public ImageView adImage;
        public TextView articleType;

        public ImageView getImage() {
            return image;
        }

        public void setImage(ImageView image) {
            this.image = image;
        }

        public ImageView getMark() {
            return mark;
        }

        public void setMark(ImageView mark) {
            this.mark = mark;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time = time;
        }

        public ImageView getAdImage() {
            return adImage;
        }

        public void setAdImage(ImageView adImage) {
            this.adImage = adImage;
        }

        public TextView getArticleType() {
            return articleType;
        }

        public void setArticleType(TextView articleType) {
            this.articleType = articleType;
        }
    }

    /**
     * Holds the group header's title view, found once when the header is inflated.
     */
    public class GroupViewHolder {

        public TextView titleView;

        public TextView getTitleView() {
            return titleView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }
    }

}
