package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.TextLiveBean;
import com.dorvelor.mobileapp.utils.Timeshift;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Questions of the text live room with their answers: speaker, time, answer and, when there is
 * one, the asker's question (the first "Question" of the JSON array in the Question field).
 */
public class AdvisorytextExpandAdapter extends BaseAdapter {
    private List<TextLiveBean> list;
    private LayoutInflater from;

    public AdvisorytextExpandAdapter(List<TextLiveBean> list, Context context) {
        this.list = list;
        from = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = from.inflate(R.layout.activity_textlive, null);
        }
        TextLiveBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_name)).setText(bean.getSpeaker());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(Timeshift.setShift(Integer.parseInt(bean.getTimesTamp())));
        ((TextView) convertView.findViewById(R.id.text_context)).setText(bean.getAnswerContent());
        String question = "";
        try {
            if (bean.getQuestion() != null && !bean.getQuestion().equals("")) {
                question = new JSONArray(bean.getQuestion()).getJSONObject(0).optString("Question");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.text_answer)).setText(bean.getUserName() + ":" + question);
        convertView.findViewById(R.id.answer_layout).setVisibility(question.equals("") ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
