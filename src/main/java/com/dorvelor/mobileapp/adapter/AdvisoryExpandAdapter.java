/*
 * Shows live-session questions as an expandable list, with each distinct question text as a group
 * and its answered entries as children. initList walks LiveHallActivity.list_question and fills
 * the static group list list_questionid and the map list_hashs, which links question text to
 * answer entries. The count, item and view methods then read these two structures, always visiting
 * groups in reverse of the order in which they were collected. All state is static, so every
 * instance shares one grouping and one inflater. The constructor replaces the context and inflater
 * and rebuilds the grouping.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.view.MyTextViewEx;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveHallActivity;
import com.dorvelor.mobileapp.bean.QuestionsBean;
import com.dorvelor.mobileapp.utils.Timeshift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播问答数据适配
 */
public class AdvisoryExpandAdapter extends BaseExpandableListAdapter {
	public static List<QuestionsBean> list_hash;
	/**
	 * One entry per distinct question text, kept in first-seen order; group position 0 maps to the
	 * last entry here.
	 */
	public static List<QuestionsBean> list_questionid = new ArrayList<>();// 存放主问题
	public static Map<String, List<QuestionsBean>> list_map = new HashMap<>();
	/**
	 * Maps question text to the entries shown as children; every key also has a matching group in
	 * list_questionid.
	 */
	public static Map<String, List<QuestionsBean>> list_hashs = new HashMap<>(); 
	/**
	 * Static, so each new adapter overwrites the context and inflater used by all instances.
	 */
	public static Context context;
	public static LayoutInflater from;

	public AdvisoryExpandAdapter(List<QuestionsBean> list_questionid, List<QuestionsBean> list_hash,
			Context context) {
		this.list_hash = list_hash;
		this.context = context;
		from=LayoutInflater.from(context);
		// The grouping is built right away, so group and child counts are valid before the first
		// layout pass.
		initList();
	}

	/**
	 * 主集合存放主问题和回复集合
	 */
	public static void initList() {
		// Both structures are cleared first, so calling initList again rebuilds from scratch
		// rather than adding duplicate groups.
		list_hashs.clear();
		list_questionid.clear();
		for (int i = 0; i < LiveHallActivity.list_question.size(); i++) {
			List<QuestionsBean> list_bean=new ArrayList<>();
		/**
		 * list_hashs判断是否包含主问题
		 */
			if (list_hashs.containsKey(LiveHallActivity.list_question.get(i).getQuestion())) {
				// A repeat of a known question is added as a child only when both its answer and
				// its answer owner are non-empty; otherwise it is dropped.
				if(!LiveHallActivity.list_question.get(i).getAnswer().equals("")&&!LiveHallActivity.list_question.get(i).getAnswerOwner().equals("")){
				/**
				 * 1.根据问题在主集合中取出回复集合
				 *  2.将回复添加到回复集合中
				 *  3.将包含回复的集合放到主集合的键值对中
				 */
				List<QuestionsBean> questionsBeens = list_hashs.get(LiveHallActivity.list_question.get(i).getQuestion());
				questionsBeens.add(LiveHallActivity.list_question.get(i));
				list_hashs.put(LiveHallActivity.list_question.get(i).getQuestion(), questionsBeens);
				}
			} else {
				/**
				 * 1.将主问题存放到回复集合
				 * 2.过滤：回复作者等于空就放空集合
				 * 3.将主问题存放到主问题集合中
				 */
				list_bean.add(LiveHallActivity.list_question.get(i));
				// On the first occurrence, an entry with no answer owner gets an empty child list,
				// so its group shows with no replies. The entry still becomes a group below.
				if(LiveHallActivity.list_question.get(i).getAnswerOwner().equals("")){
					List<QuestionsBean> list_beans=new ArrayList<>();
					list_hashs.put(LiveHallActivity.list_question.get(i).getQuestion(), list_beans);
				}else{
					list_hashs.put(LiveHallActivity.list_question.get(i).getQuestion(), list_bean);
				}
				// Each new question text yields exactly one group, taken from its first
				// occurrence.
				list_questionid.add(LiveHallActivity.list_question.get(i));
			}
		}
	}

	@Override
	public int getGroupCount() {
		return list_questionid.size();
	}

	/**
	 * 获取主集合中回复集合的长度
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups are read from the end: with 5 groups, groupPosition 0 reads index 4 and
		// groupPosition 4 reads index 0. The child count is the size of that question's list in
		// list_hashs.
		return list_hashs.get(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list_questionid.get(list_questionid.size()-(groupPosition + 1));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list_hashs.get(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds returns false, so the list does not rely on
		// them staying the same after the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 分组视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder VH;
		// Recycled rows keep their holder in the view tag, so views are looked up only once per
		// inflated row.
		if (convertView == null) {
			convertView = from.inflate(R.layout.activity_advisory_group, null);
			VH = new ViewHolder(convertView);
			convertView.setTag(VH);
		} else {
			VH = (ViewHolder) convertView.getTag();
		}
		// An empty question text hides the text view rather than showing a blank line.
		if (list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion().equals("")) {
			VH.text_context.setVisibility(View.GONE);
		} else {
			VH.text_context.setVisibility(View.VISIBLE);
			// The bracketed tags "[yk]", "[hy]" and "[vp]" are removed from the question text
			// before it is shown.
			String string = list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion().replace("[yk]", "").replace("[hy]", "")
					.replace("[vp]", "");
			VH.text_context.setText(string);
		}

		int questionTime =list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestionTime();
		String dateString = Timeshift.setShift(questionTime);
		VH.text_time.setText(dateString);
		VH.text_name.setText(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestionOwner());
		return convertView;
	}

	/**
	 * 子视图只有回复
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder VHC;
		if (convertView == null) {
			convertView = from.inflate(R.layout.activity_advisory_child, null);
			VHC = new ChildViewHolder(convertView);
			convertView.setTag(VHC);
		}else{
			VHC=(ChildViewHolder) convertView.getTag();
		}
		// The child line is the answer owner, a full-width colon and the answer, all taken from
		// the same reversed group lookup.
		SpannableString ss = new SpannableString(list_hashs.get(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion())
				.get(childPosition).getAnswerOwner() + "：" + list_hashs.get(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion()).get(childPosition)
				.getAnswer());
		String s = list_hashs.get(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion()).get(childPosition)
				.getAnswerOwner()
				+ "：" + list_hashs.get(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion()).get(childPosition).getAnswer();
		// The gray span runs from 0 to the owner's length plus one, so it covers the owner and the
		// colon. For the owner "Li", it covers indices 0 to 2 of "Li：…".
		ss.setSpan(
				new ForegroundColorSpan(
						context.getResources().getColor(R.color.gray)),
				0,
				list_hashs.get(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion()).get(childPosition)
						.getAnswerOwner().length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		VHC.text_context.setText(ss);
		// LinkMovementMethod makes any clickable spans in the text respond to touch.
		VHC.text_context.setMovementMethod(LinkMovementMethod.getInstance());
		// For the last child of a group, views is shown and text_views is hidden. For every other
		// child, the two are swapped.
		if(list_hashs.get(list_questionid.get(list_questionid.size()-(groupPosition + 1)).getQuestion()).size()-1==childPosition){
			VHC.text_views.setVisibility(View.GONE);
			VHC.views.setVisibility(View.VISIBLE);
		}else{
			VHC.text_views.setVisibility(View.VISIBLE);
			VHC.views.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected, so tapping a reply has no selection effect.
		return false;
	}

	class ViewHolder {
		ImageView img;
		TextView text_name, text_time;
		MyTextViewEx text_context;
		View views;

		public ViewHolder(View convertView) {
			img = (ImageView) convertView.findViewById(R.id.img);
			text_name = (TextView) convertView.findViewById(R.id.text_name);
			text_time = (TextView) convertView.findViewById(R.id.text_time);
			text_context = (MyTextViewEx) convertView.findViewById(R.id.text_context);
			views = convertView.findViewById(R.id.view);
		}

	}

	class ChildViewHolder {
		MyTextViewEx text_context;
		View views,text_views;
		LinearLayout childlayout;

		public ChildViewHolder(View convertView) {
			text_context = (MyTextViewEx) convertView.findViewById(R.id.text_context);
			views = convertView.findViewById(R.id.view);
			text_views = convertView.findViewById(R.id.text_views);
			childlayout = (LinearLayout) convertView.findViewById(R.id.childlayout);
		}

	}

}
