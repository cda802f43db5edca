/*
 * Binds a list of Comment objects to the rows of a ListView, showing each comment's text, author
 * name and a relative post time. getView fills a cached ViewHolder for each row. The edit and
 * delete buttons are shown only on comments whose user id matches the signed-in session user. Both
 * buttons are tagged with the row position, so the single click listener passed in can tell which
 * comment was tapped. updateList only swaps the list reference and does not notify the view.
 */
package com.miteren.photowalllibrary.adapter;

import air.fourdWhiteboard.debug.R;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miteren.photowalllibrary.dataModule.Comment;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.utils.UtilDateTime;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> commentList;
    private LayoutInflater inflater = null;
    public Resources res;
    View.OnClickListener onClickListener;
    int globalPosition;
    ListView listView;
    String tag = this.getClass().getSimpleName();

    public CommentAdapter(Context context, List<Comment> commentList, Resources resources, ListView commentListView, View.OnClickListener clickListener) {
        this.context = context;
        this.commentList = commentList;
        this.res = resources;
        this.listView = commentListView;
        this.onClickListener = clickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the ListView keeps its
     * old rows until the caller notifies it.
     */
    public void updateList(List<Comment> commentlist) {
        this.commentList = commentlist;
    }

    @Override
    public int getCount() {
        // An empty list still yields one row so that the "no comments" state is shown
        if (commentList.size() <= 0)
            return 1;
        return commentList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the row position boxed as an Integer rather than the Comment, so callers index
        // commentList themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View vi = view;
        ViewHolder holder;
        if (vi == null) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied. The holder is stored as the view's tag so a recycled row skips the
            // findViewById lookups.
            vi = inflater.inflate(R.layout.photowall_comment_list_view00view, null);
            holder = new CommentAdapter.ViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.commentUserName = (TextView) vi.findViewById(R.id.commentUserName);
            holder.commentPostTime = (TextView) vi.findViewById(R.id.commentPostTime);
            holder.close = (Button) vi.findViewById(R.id.close);
            holder.pencilIcon = (Button) vi.findViewById(R.id.pensil);
            vi.setTag(holder);
        } else
            holder = (CommentAdapter.ViewHolder) vi.getTag();

        if (commentList != null) {
            if (commentList.size() != 0) {

                // With a non-empty list, position indexes commentList directly, and getCount keeps
                // it below the list size.
                String comment = commentList.get(position).getText();
                String postTime = commentList.get(position).getDate_time();
                String userName = commentList.get(position).getUser_name();

                // A null or empty field is cleared rather than left alone, because a recycled row
                // may still hold the previous comment's text.
                if (comment != null && !comment.equals("")) {
                    holder.title.setText(comment);
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setText("");
                    holder.title.setVisibility(View.VISIBLE);
                }
                if (userName != null && !userName.equals("")) {
                    holder.commentUserName.setText(userName);
                    holder.commentUserName.setVisibility(View.VISIBLE);
                } else {
                    holder.commentUserName.setText("");
                    holder.commentUserName.setVisibility(View.VISIBLE);
                }
                if (postTime != null && !postTime.equals("")) {
                    // getInterval turns the stored date string into a relative label, and a null
                    // result blanks the field.
                    String commnetDate = UtilDateTime.getInterval(postTime);
                    if (commnetDate != null) {
                        holder.commentPostTime.setText(commnetDate);
                        holder.commentPostTime.setVisibility(View.VISIBLE);
                    } else {
                        holder.commentPostTime.setText("");
                        holder.commentPostTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.commentPostTime.setText("");
                    holder.commentPostTime.setVisibility(View.VISIBLE);
                }
                // The session user id is compared as text with the comment's numeric user id,
                // ignoring case. For example, a comment by user 42 shows the close and pencil
                // buttons only when the session id is "42".
                SessionManager sessionManager = new SessionManager(context);
                if (!sessionManager.getUserId().equalsIgnoreCase("" + commentList.get(position).getUser_id())) {
                    holder.close.setVisibility(View.GONE);
                    holder.pencilIcon.setVisibility(View.GONE);
                } else {
                    holder.close.setVisibility(View.VISIBLE);
                    holder.pencilIcon.setVisibility(View.VISIBLE);
                }


            } else {
                // This branch is the single placeholder row that getCount reports for an empty
                // list. It hides every child view and shows the toast again each time the row is
                // bound.
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.comment_not_available), Toast.LENGTH_SHORT).show();
                holder.close.setVisibility(View.GONE);
                holder.pencilIcon.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                holder.commentPostTime.setVisibility(View.GONE);
                holder.commentUserName.setVisibility(View.GONE);
            }
        }
        // globalPosition ends up holding the position of the row bound most recently, not the row
        // that was tapped.
        globalPosition = position;
        // The position tag lets the shared onClickListener read which comment the close or pencil
        // button belongs to. For the placeholder row the tag is 0.
        holder.close.setTag(position);
        holder.pencilIcon.setTag(position);
        holder.pencilIcon.setOnClickListener(onClickListener);
        holder.close.setOnClickListener(onClickListener);

        return vi;
    }

    /**
     * Caches the five child views of one row so they are looked up once for each inflated view.
     */
    public static class ViewHolder {

        TextView title;
        Button close, pencilIcon;
        TextView commentUserName;
        TextView commentPostTime;

    }

}
