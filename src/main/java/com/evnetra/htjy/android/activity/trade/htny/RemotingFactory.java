package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;

import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.fund.request.BaseFundRequest;
import com.evnetra.htjy.android.fund.request.FundService;

import java.util.ArrayList;
import java.util.HashMap;

/** Bank calls of the money server for the bank screens. */
public class RemotingFactory extends BaseFundRequest {
	private final Context context;

	private RemotingFactory(Context context) {
		super(context);
		this.context = context;
	}

	public static RemotingFactory getInstance(Context context) {
		return new RemotingFactory(context);
	}

	/**
	 * bank_verify with SESSION, OPCODE, ACCOUNT_NO and KEY; answers [result "true"/"false",
	 * message, reason].
	 */
	public ArrayList<String> callBank_verify(long sessionId, String opCode, String accountNo, String key) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SESSION", String.valueOf(sessionId));
		params.put("OPCODE", opCode);
		params.put("ACCOUNT_NO", accountNo);
		params.put("KEY", key);
		HashMap<String, Object> result = parseResponse(
				networkClient.postJson(encodeParams(params, "bank_verify"), AppConfig.SERVER_URL, "bank_verify"));
		ArrayList<String> list = new ArrayList<String>();
		list.add(String.valueOf(Boolean.TRUE.equals(result.get("result"))));
		list.add(String.valueOf(result.get("message")));
		list.add(String.valueOf(result.get("message")));
		return list;
	}

	/** The bank balance (money_bankfunds with the bank id and the session key) as "1|text", or "0|message". */
	public String callBank_qry_balance(long sessionId, String opCode, String countName, String key) {
		FundService service = new FundService(context);
		HashMap<String, Object> result = service.parseBankFunds(service.buildBankFundsRequest(new String[] { opCode, key }));
		return (Boolean) result.get("result") ? "1|" + result.get("resource") : "0|" + result.get("message");
	}
}
