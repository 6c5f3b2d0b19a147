package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.account.AccountDao;
import com.evnetra.htjy.android.model.LoginAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组查询数据库中的帐户
 * */
public class HoldingGroups {
    private Context context;
    SharedPreferences prefs;
    private TradeDataManager appState;
    private AccountDao store;
    public HoldingGroups(Context context){
        this.context = context;
        this.prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        this.appState = TradeDataManager.getInstance(context);
        this.store = new AccountDao(context);
    }

    /**
     * Every call reads all accounts from the store again and regroups them.
     */
    public ArrayList<ArrayList<LoginAccount>> getGroups(){
        ArrayList<ArrayList<LoginAccount>> groups = new ArrayList<ArrayList<LoginAccount>>();
        List<LoginAccount> records = this.store.getAllAccounts();
        groups = groupRecords(records);

        return groups;
    }

    /**
     * Groups accounts that share both environment id and platform id, keeping their order within
     * each group. This empties the records list it is given. Null records give an empty result.
     */
    private ArrayList<ArrayList<LoginAccount>> groupRecords(List<LoginAccount> records) {
        ArrayList<ArrayList<LoginAccount>> groups = new ArrayList<ArrayList<LoginAccount>>();
        if(records!=null){
            while(records.size()!=0){
                ArrayList<LoginAccount> group = new ArrayList<LoginAccount>();
                group.add(records.get(0));
                int envir = records.get(0).getEnvironmentId();
                int platform = records.get(0).getPlatformId();
                // After a removal, i-- keeps the index on the element that shifted into slot i.
                for(int i = 1;i < records.size();i++){
                    if(records.get(i).getEnvironmentId() == envir && records.get(i).getPlatformId() == platform){
                        group.add(records.get(i));
                        records.remove(i);
                        i--;
                    }
                }
                // The head is removed only after the scan, so index 0 stays the group's anchor
                // during the loop.
                records.remove(0);
                groups.add(group);
            }
        }
        //排序
        for(int i = 0;i < groups.size()-1;i++){
            int envir = groups.get(i).get(0).getEnvironmentId();
            for(int k = i+1;k < groups.size();k++){
                if(envir>groups.get(k).get(0).getEnvironmentId()){
                    ArrayList<LoginAccount> tempGroups = groups.get(i);
                    groups.set(i, groups.get(k));
                    groups.set(k, tempGroups);
                    envir = groups.get(i).get(0).getEnvironmentId();
                }
            }
        }
        return groups;
    }

    /**
     *通过平台和环境id取得对应的组名，平台名和环境名生效
     * */
    public String getGroupName(int platformId,int envId){
        // Builds a new instance and rereads every account on each call.
        ArrayList<ArrayList<LoginAccount>> groups = new HoldingGroups(context).getGroups();
        String groupName = "";
        for(int i = 0;i < groups.size();i++){
            // Every group has at least one account, so get(0) always exists.
            LoginAccount temp = groups.get(i).get(0);
            if(temp.getPlatformId() == platformId&&temp.getEnvironmentId()==envId){
                for(int k = 0;k < groups.get(i).size();k++){
                    LoginAccount te = groups.get(i).get(k);
                    // The last account in the group with status "1" wins. getStatus must not
                    // return null. With no such account the first account's name is used. An empty
                    // string is returned when no group matches.
                    if(te.getStatus().equals("1")){
                        groupName = te.getAccountName();
                    }
                }
                if(groupName.equals("")){
                    groupName = temp.getAccountName();
                }
            }
        }
        return groupName;
    }

    /**
     * 根据平台id和环境id返回组下的所有记录
     * */
    public ArrayList<LoginAccount> getRecords(int platformId,int envId){
        // Returns an empty list when no group matches the platform and environment ids.
        ArrayList<ArrayList<LoginAccount>> gr = this.groupRecords(store.getAllAccounts());
        ArrayList<LoginAccount> g = new ArrayList<LoginAccount>();
        for(int i = 0; i < gr.size();i++){
            LoginAccount temp = gr.get(i).get(0);
            if(temp.getPlatformId() == platformId&&temp.getEnvironmentId()==envId){
                for(int k = 0;k < gr.get(i).size();k++){
                    g.add(gr.get(i).get(k));
                }
            }
        }

        return g;
    }
    /**
     * 根据平台id和环境id返回组下的所有帐户名
     * */
    public ArrayList<String> getRecordNames(int platformId,int envId){
        ArrayList<ArrayList<LoginAccount>> gr = this.groupRecords(store.getAllAccounts());
        ArrayList<String> g = new ArrayList<String>();
        for(int i = 0; i < gr.size();i++){
            LoginAccount temp = gr.get(i).get(0);
            if(temp.getPlatformId() == platformId&&temp.getEnvironmentId()==envId){
                for(int k = 0;k < gr.get(i).size();k++){
                    g.add(gr.get(i).get(k).getAccountName());
                }
            }
        }
        return g;
    }

}
