/*
 * Shows notices in a two-level expandable list where each group row shows a notice's number and
 * title and expands into exactly one child row with its content, an optional link and a date.
 * Group data comes from groupList and child data from childList, matched by index, so group i
 * always expands into childList entry i. Both view methods use the view-holder pattern: a fresh
 * row is inflated and its widgets cached in a holder kept as the view's tag, and a recycled row
 * reads the holder back from that tag. The shared viewHolder field is overwritten on every view
 * call and only used within that call.
 */
package com.seldera.oilrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.oilrecord.R;
import com.seldera.oilrecord.model.Notice;
import com.seldera.oilrecord.util.CommonUtil;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseExpandableListAdapter {
    public static String TAG = NoticeListAdapter.class.getSimpleName();
    private Context context;

    //그룹뷰와 차일드뷰를 구성할 arraylist
    private ArrayList<Notice> groupList = null;
    /**
     * Read only by group index through getChild, so it needs an entry for every group index the
     * list shows, or get throws IndexOutOfBoundsException.
     */
    private ArrayList<Notice> childList = null;

    private LayoutInflater inflater = null;
    /**
     * Reassigned at the start of every getChildView and getGroupView call, so nothing carries over
     * from one row to the next.
     */
    private NoticeViewHolder viewHolder = null;

    //생성자,각 arraylist
    public NoticeListAdapter(
            Context context,
            ArrayList<Notice> groupList,
            ArrayList<Notice> childList) {
        super();

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupList = groupList;
        this.childList = childList;
    }


    //차일드뷰를 구성하여 반환
    @Override
    public View getChildView(
            final int groupPosition,
            int childPosition,
            boolean isLastChild,
            View convertView,
            ViewGroup parent) {

        // Child and group rows fill different holder fields, so a child holder has only tvContent,
        // tvUrl and tvDate set.
        if (convertView == null) {
            viewHolder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.activity_notice_list_child_listview_item, null);
            viewHolder.tvContent = convertView.findViewById(R.id.tvContent);
            viewHolder.tvUrl = convertView.findViewById(R.id.tvUrl);
            viewHolder.tvDate = convertView.findViewById(R.id.tvDate);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (NoticeViewHolder) convertView.getTag();
        }

        viewHolder.tvContent.setText(getChild(groupPosition, childPosition).getContent());
        String connectUrl = getChild(groupPosition, childPosition).getUrl();
        // TextUtils.isEmpty is true for both null and "", so a notice with no URL hides the link
        // row.
        if(TextUtils.isEmpty(connectUrl)) {
            viewHolder.tvUrl.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE here because a recycled row may have been hidden
            // by an earlier notice with no URL.
            viewHolder.tvUrl.setVisibility(View.VISIBLE);
            // Builds an anchor tag whose visible label is the msg_link_connect string, " : " and
            // the URL itself, and turns it into styled text with a link span.
            viewHolder.tvUrl.setText(CommonUtil.fromHtml(
                    "<a href=\""+connectUrl+"\"> "
                            + parent.getResources().getString(R.string.msg_link_connect)
                            + " : " + connectUrl + " </a>"
            ));
            // Without LinkMovementMethod the link is drawn but tapping it does nothing.
            viewHolder.tvUrl.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Date and time are joined with one space in the same text view.
        viewHolder.tvDate.setText(getChild(groupPosition, childPosition).getRegSelectDate()
                + " "+getChild(groupPosition, childPosition).getRegSelectTime());

        return convertView;
    }

    // 차일드뷰 갯수
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, whatever its position.
        return 1;
    }

    // 그룹뷰 각각의 ROW
    @Override
    public Notice getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    // 그룹뷰 갯수
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    // 그룹뷰 ROW ID
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 그룹뷰 각각의 ROW
    @Override
    public View getGroupView(
            int groupPosition,
            boolean isExpanded,
            View convertView,
            ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.activity_notice_list_group_listview_item, parent, false);
            viewHolder.ivIndicator = convertView.findViewById(R.id.ivIndicator);
            viewHolder.tvId = convertView.findViewById(R.id.tvId);
            viewHolder.tvTitle = convertView.findViewById(R.id.tvTitle);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (NoticeViewHolder) convertView.getTag();
        }

        // 확장 여부에 따라 화살표 이미지 변경
        if(isExpanded) {
            viewHolder.ivIndicator.setImageDrawable(
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_keyboard_arrow_up_black_24dp)
            );
        } else {
            viewHolder.ivIndicator.setImageDrawable(
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_keyboard_arrow_down_black_24dp)
            );
        }

        // A notice with id 3 shows as "3.".
        viewHolder.tvId.setText(getGroup(groupPosition).getId() + ".");
        viewHolder.tvTitle.setText(getGroup(groupPosition).getTitle());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //차일드뷰 ROW ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 here, since each group has only one child.
        return childPosition;
    }

    // 그룹마다 차일드는 하나이며 같은 위치의 항목을 사용
    @Override
    public Notice getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition);
    }

    class NoticeViewHolder {
        public TextView tvContent;
        public TextView tvUrl;
        public TextView tvId;
        public TextView tvTitle;
        public TextView tvDate;
        public ImageView ivIndicator;
    }

}
