/*
 * Keeps one TCP connection to a quote server, sends it subscription and heartbeat frames, and
 * rebroadcasts the text records it returns as intents. setHttpip rebuilds the host list from
 * TradeInit.ipList and starts ThreadGetHttpIp, which tries hosts until one connects, replays the
 * cached codes and starts threadReceive. That thread feeds raw bytes to slice, which cuts out
 * packets and hands each payload to parse, which posts GETRECORD messages to handler. A Timer runs
 * writeHeart 1 s after creation and then every 30 s; it queues checkHeaetBaet, which reconnects
 * when HeartBeatResponse is 40 s old. socket, in and outputStream are static and shared by all
 * these threads.
 */
package com.mr.Aser.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.HttpBean;
import com.mr.Aser.util.JavaCppConvert;
import com.mr.lushangsuo.activity.TradeInit;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PService extends Service {

	int disconnectCount = 0;
	private AserApp aserApp;
	private ByteBuffer msgbuffer = ByteBuffer.allocate(1024);
	/**
	 * Last subscription given to writecode; autoPushType -1 means none yet, so a new connection
	 * only replays codes once one has been sent.
	 */
	String[] codes;
	int autoPushType = -1;
	/**
	 * Replaced by connect and read or closed by the receiver, heartbeat, search and network
	 * threads without locking.
	 */
	public static Socket socket;
	/**
	 * Time of the last 0xa01 or 0x905 payload, written by parse and read by writeHeart and
	 * checkHeaetBaet; at 0 the first timer run sends a heartbeat.
	 */
	private static long HeartBeatResponse;
	public static DataInputStream in;
	public static OutputStream outputStream;
	Timer timer;
	private static final int CONNECT_ERROR = 0;
	private static final int SOCKETTIMEOUT = 1;
	private static final int SOCKETCONNERROR = 2;
	private static final int DISCONNECT=20;
	private static final int GETRECORD = 21;
	private byte msgByte;
	ConnectivityManager connectivityManager;
	NetworkInfo info;
	 myTimerTask task;
	private int connectCount = 0;
	threadReceive receive;
	

	/**
	 * 服务器地址(连接的IP地址)
	 */
	String ip = "";
	int port = 0;
	String netTag="";
	/**
	 * Counts consecutive SOCKETTIMEOUT messages and is reset to 0 by a successful connect.
	 */
	public static int conn = 0;

	/**
	 * The no-argument Handler binds to the thread that builds the service, so broadcasts and
	 * Toasts here run on that thread.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SOCKETTIMEOUT:
				// With conn starting at 0, the first two timeouts each start a reconnect and the
				// third posts CONNECT_ERROR instead.
				conn++;
				if (conn < 3) {

					// setHttpip is synchronized and may wait on the lock, so it is called from a
					// new thread rather than the handler's thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							setHttpip();

						}
					}).start();
				} else {
					handler.sendEmptyMessage(CONNECT_ERROR);
				}
				break;
			case GETRECORD:
				String text = (String) msg.obj;
				Intent intent = new Intent("com.mr.Aser");
				// The push type becomes an intent category, so a receiver's filter selects records
				// by type.
				intent.addCategory(autoPushType + "");
				intent.putExtra("text", text);
				sendBroadcast(intent);
				break;
			case DISCONNECT:
				Toast.makeText(getApplicationContext(), "链接断开", Toast.LENGTH_SHORT).show();
				break;
			case SOCKETCONNERROR:
				// While dialogShow is true, writeHeart and checkHeaetBaet return at once.
				dialogShow = true;

				Intent inte = new Intent("com.lushangsuo.httpRequestFail");
				inte.putExtra("netTag", netTag);
				sendBroadcast(inte);
				connIndex = 0;
				break;
			}
		}
	};

	/**
	 * 收到广播后重新获取ip并连接
	 */

	private BroadcastReceiver httpReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setHttpip();
		}
	};

	/**
	 * 监听网络变化
	 */

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// info is kept in a field because writeHeart and checkHeaetBaet test its
				// availability.
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					// The background step does nothing, so setHttpip runs from onPostExecute on
					// the main thread.
					new AsyncTask<Void, Void, Integer>() {

						@Override
						protected Integer doInBackground(Void... arg0) {
							return -1;
						}

						@Override
						protected void onPostExecute(Integer result) {

							setHttpip();
						}

					}.execute();

				} else {

					// On network loss the receiver is cleared first, which ends its loop at the
					// next check of receive == this, and then the socket and both streams are
					// closed.
					netTag = "1";
					handler.sendEmptyMessage(SOCKETCONNERROR);
					if (receive != null && receive.isAlive()) {
						receive.interrupt();
						receive = null;
					}
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}

		}
	};

	/**
	 * 主机List
	 */

	private List<HttpBean> httpLists = new ArrayList<HttpBean>();
	/**
	 * When both alternate lists hold hosts, TradeInit.isType picks which one is searched first and
	 * the other is tried once after it is exhausted.
	 */
	private List<HttpBean> httpListsZhuji = new ArrayList<HttpBean>();
	private List<HttpBean> httpListsTongcheng = new ArrayList<HttpBean>();
	int connIndex = 0;
	private ThreadGetHttpIp getHttpIpThread;
	/**
	 * ipFlag makes the first attempt use TradeInit.sameIndex and is cleared after any failed
	 * connect; failFlag records that the alternate list has already been tried.
	 */
	private boolean ipFlag = true;
	private boolean failFlag = false;

	/**
	 * 重建ip列表并开始连接
	 * 
	 */

	final synchronized void setHttpip() {
		// Only one search thread runs at a time; a request made during a search is dropped.
		if (getHttpIpThread != null && getHttpIpThread.isAlive()) {
			return;
		}
		httpLists.clear();
		httpListsZhuji.clear();
		httpListsTongcheng.clear();
		connIndex = 0;
		
		if(TradeInit.ipList!=null&&TradeInit.ipList.size()>0){
		for(String ip:TradeInit.ipList){
			// Every host gets port 7721 and starts unused, so a rebuilt list can be searched again
			// from scratch.
			HttpBean  httpBean = new HttpBean(ip,7721, false);
			httpLists.add(httpBean);
		}
		}

		getHttpIpThread = new ThreadGetHttpIp();
		getHttpIpThread.start();

	}

	/**
	 * 遍历ip和port
	 * 
	 */

	public class ThreadGetHttpIp extends Thread {

		@Override
		public void run() {
			if (httpListsZhuji.size() > 0 && httpListsTongcheng.size() > 0) {
				if(TradeInit.isType==0){
					httpLists=httpListsZhuji;
				}else if(TradeInit.isType==1){
					httpLists=httpListsTongcheng;
				}
			}
			// An empty list makes len 0, so the first pass finds connIndex == len and reports
			// netTag "2".
			int len = httpLists.size();
			while (true) {
				Log.i("Tinfo", "pSever....conn_index= " + connIndex);
				// connIndex grows only when an unused host is tried and each tried host is marked
				// used, so it reaches len only after every host has failed; with 3 hosts, after
				// the third failure.
				if (connIndex == len) {

					if (httpListsZhuji.size() > 0
							&& httpListsTongcheng.size() > 0) {
						/**
						 * 2代表所有IP测试完毕，链接不上
						 */
						if (failFlag) {

							netTag = "2";
							handler.sendEmptyMessage(SOCKETCONNERROR);
							return;
						} else {
							if(TradeInit.isType==0){
								httpLists=httpListsTongcheng;
								TradeInit.isType=1;
							}else if(TradeInit.isType==1){
								httpLists=httpListsZhuji;
								TradeInit.isType=0;
							}
							len = httpLists.size();
							connIndex = 0;
							failFlag = true;

						}
					} else {

						netTag = "2";
						handler.sendEmptyMessage(SOCKETCONNERROR);
						
						return;
					}

				} else {
					// Random picks can land on used hosts; those passes change nothing and the
					// loop retries after the 50 ms sleep.
					int index = new Random().nextInt(len);
					/**
					 * 首次连接使用指定的ip
					 */
					if (ipFlag) {

						index=TradeInit.sameIndex;
					}

					boolean isU = httpLists.get(index).isUsed();
					if (!isU) {
						connIndex++;
						ip = httpLists.get(index).getIp();
						Log.i("Tinfo", "tcp....index= " + index + " ip= " + ip
								+ " port= " + httpLists.get(index).getPort());
						port = httpLists.get(index).getPort();
						// Assigning the result also clears the static socket after a failure, so
						// the next connect builds a fresh one.
						socket = connect();
						if (socket == null) {
							httpLists.get(index).setUsed(true);
							ipFlag=false;

						} else {
							if (socket != null && !socket.isClosed()) {

								httpLists.get(index).setUsed(true);
								conn = 0;
								if (codes != null && autoPushType != -1) {
									writecode(codes, autoPushType);
								}

								// A live receiver is kept because it reads the static in field,
								// which connect has just replaced.
								if (receive == null || !receive.isAlive()) {
									receive = new threadReceive();
									receive.start();
								}
								return;

							}

						}

					}
				}
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * 链接服务器
	 * 
	 * @return 连接成功的socket，失败时为null
	 */
	public Socket connect() {
		// Reuses an open socket and only refreshes the static streams; any IOException returns
		// null.
		Socket result = null;
		try {
			disconnectCount = 0;
			if (socket == null || socket.isClosed()) {
				socket = new Socket();
				SocketAddress socAddress = new InetSocketAddress(ip, port);
				// Connecting gives up after 3000 ms, while the read timeout of 0 makes reads block
				// until data, end of stream or close.
				socket.connect(socAddress, 3000);
				socket.setSoTimeout(0);
			}

			outputStream = socket.getOutputStream();
			in = new DataInputStream(socket.getInputStream());
			result = socket;

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return new mBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		aserApp = AserApp.getInstance(getApplicationContext());
		// 获取网络变化
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lushangsuo.getIp");
		registerReceiver(httpReceiver, intentFilter);

		task = new myTimerTask();
		timer = new Timer();
		// schedule(task, 1000, 30000) runs writeHeart on the Timer's own thread, not on the
		// handler's thread.
		timer.schedule(task, 1000, 30000);
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
	}
	
	public static boolean dialogShow = false;

	/**
	 * 接收服务切割数据报文
	 * 
	 * @param byteCount
	 *            通过socket读到的字节长度
	 */
	public static int slice(byte[] bytes, int byteCount, Handler handler,
			long HeartBeatResponse) {

		
		if (byteCount >= 8) {
			ByteBuffer buf = ByteBuffer.allocate(byteCount);
			buf.put(bytes, 0, byteCount);
			buf.flip();
			// The test is strictly greater than 8, so a final header with no payload is left for
			// the next call.
			while (buf.remaining() > 8) {
				// 记录协议包起始位置
				buf.mark();
				byte extend1 = buf.get();
				byte encrypt = buf.get();
				byte type = buf.get();
				byte extend2 = buf.get();

				// 判断包头
				if (encrypt == 0x34 && extend2 == 0x39) {
					// 获取有效数据长度
					byte[] tmpbyte = new byte[4];
					buf.get(tmpbyte);
					int length = JavaCppConvert.vtolInt(tmpbyte);

					// A non-positive length cannot be framed, so all received bytes are dropped.
					if (length <= 0) {
						return byteCount;
					}
					// A length longer than the bytes received rewinds to this packet's header and
					// returns its offset, so the caller keeps those bytes and waits for more.
					if (length > (buf.limit() - buf.position())) {
						Log.w("minfo", "本次数据解析失败: 需要解析的数据长度: ---> "
								+ length + "    目前还剩余数据长度：----------->"
								+ (buf.limit() - buf.position()));
						buf.reset();
						return buf.position();
					} else {
						byte[] datas = new byte[length];
						// 读取有效载荷数据
						buf.get(datas, 0, length);
						// parse writes the static HeartBeatResponse field directly, not the
						// parameter passed in.
						parse(datas, length, handler, HeartBeatResponse);
					}
				} else {
					Log.e("minfo", "协议头错误  本次数据移除  -----------"

					);
					return byteCount;
				}
			}
			return buf.position();
		}
		return 0;
	}

	/**
	 * 解析各种详细类型数据
	 * 
	 * @param bytes
	 * @param byteCount有效载荷长度
	 */
	public static void parse(byte[] bytes, int byteCount, Handler handler,
			long HeartBeatResponse) {
		byte[] tmpbyte;
		ByteBuffer buf = ByteBuffer.allocate(byteCount);
		buf.put(bytes, 0, byteCount);
		buf.flip();

		tmpbyte = new byte[2];
		buf.get(tmpbyte);
		short m_nType = JavaCppConvert.vtolShort(tmpbyte);
		if (m_nType == 0xa01) {
			buf.get(tmpbyte);
			tmpbyte = new byte[4];
			buf.get(tmpbyte);
			int datelength = JavaCppConvert.vtolInt(tmpbyte);

			if (buf.remaining() >= datelength + 1) {
				tmpbyte = new byte[datelength];
				buf.get(tmpbyte);
				String msg = JavaCppConvert.toStr(tmpbyte, tmpbyte.length,
						Charset.forName("utf-8"));
				Message message = new Message();
				message.obj = msg;
				message.what = GETRECORD;
				handler.sendMessage(message);
				System.out.println("数据结束标志!" + buf.get());

			} else {

				Log.i("minfo", "本次数据解析失败: 可以争析的数据长度: ---> " + datelength + "1"
						+ "    目前还剩余数据长度：----------->" + buf.remaining());
				Log.i("minfo", "数据解析错误: 数据字符长度: ---> " + datelength);
			}
			PService.HeartBeatResponse = System.currentTimeMillis();
		} else if (m_nType == 0x905) {
			PService.HeartBeatResponse = System.currentTimeMillis();
			tmpbyte = new byte[2];
			// Reads the 2 bytes after the 0x905 type, matching the two filler bytes writeHeart
			// sends after the same type.
			buf.get(tmpbyte);
		} else {
			Log.i("minfo", "socket解析之  获取到类型  其它非正常类型 ---> "
					+ m_nType);
		}
	}

	@Override
	public void onDestroy() {

		// Clearing receive ends the receive loop at its next check; the pending checkHeaetBaet is
		// removed so it cannot reconnect after destroy.
		receive = null;
		unregisterReceiver(mReceiver);
		unregisterReceiver(httpReceiver);
		timer.cancel();
		timer = null;
		task.cancel();
		task = null;
		handler.removeCallbacks(checkHeaetBaet);

		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}

	/**
	 * Gives bound clients a way to send or replace the subscribed codes.
	 */
	public class mBinder extends Binder implements IPushBinder {

		/*
		 * 发送股票代码
		 * 
		 * @param code 发送的股票代码集合
		 */
		@Override
		public void sendCode(String[] code, int autoPushType) {
			// Exceptions writecode does not catch, such as from parsing TradeInit.organId, are
			// caught and logged here.
			try {
				writecode(code, autoPushType);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}


		@Override
		public void StopPush() {
			
		}

	}

	// 循环接收服务器发过来的信息
	class threadReceive extends Thread {
		@Override
		public void run() {
			int byteCount;
			int recvCount = 0;
			byte[] bytes = new byte[4096];
			int i;
				while(receive == this) {
					try {
					i = bytes.length - recvCount;
					// 从服务器读数据
					
						byteCount = -1;
						if (in != null) {
							byteCount = in.read(bytes, recvCount, i);
						}
						if (byteCount > 0) {
							recvCount += byteCount;
							if (recvCount > 8) {
								int position = slice(bytes, recvCount, handler,
										HeartBeatResponse);
								recvCount -= position;
								if (recvCount > 0) {
									System.arraycopy(bytes, position, bytes, 0,
											recvCount);
								}
								// A full buffer holding no complete record is dropped.
								if (recvCount == bytes.length) {
									recvCount = 0;
								}
							}
						} else if (byteCount == -1) {
							// End of stream closes the socket, posts SOCKETTIMEOUT to start a
							// reconnect and stops this thread.
							socket.close();
							handler.sendEmptyMessage(SOCKETTIMEOUT);
							break;
						}
					} catch (Exception ex) {
						ex.printStackTrace();

						Log.i("minfo", "socket解析之IO异常---> " + ex.getMessage());
						// Other errors also post SOCKETTIMEOUT, but the loop keeps running and
						// retries after the 200 ms sleep.
						handler.sendEmptyMessage(SOCKETTIMEOUT);
					}
					
					try {
						
						sleep(200);
					} catch (Exception e) {
						e.printStackTrace();
					}

			}
		}

	}


	/**
	 * Sends a 12-byte frame: the 4-byte header, length 4, type 0x905 and two filler bytes. Then it
	 * queues checkHeaetBaet 30 s later on the handler's thread, which runs only when the network
	 * is up and dialogShow is false.
	 */
	public void writeHeart() {
		try {
			if (dialogShow) {
				return;
			}

			if (info != null && info.isAvailable()) {

			} else {
				netTag = "1";
				handler.sendEmptyMessage(SOCKETCONNERROR);
				return;
			}

			if (outputStream != null) {
				long newTime = System.currentTimeMillis();
				// A heartbeat is sent only when no reply has arrived for over 10 s (40 000 - 30
				// 000 ms), so a reply is due before the check 30 s later; steady replies suppress it.
				if (newTime - HeartBeatResponse > 40 * 1000 - 30 * 1000) {
					byte[] byteHead = new byte[12];

					byteHead[0] = 0x30;
					byteHead[1] = 0x34;
					byteHead[2] = 0x32;
					byteHead[3] = 0x39;

					byte[] ch2 = JavaCppConvert.tolInt(4);
					for (int i = 0; i < 4; i++) {
						byteHead[i + 4] = ch2[i];
					}

					byte[] ch3 = JavaCppConvert.tolShort((short) 0x905);
					byteHead[8] = ch3[0];
					byteHead[9] = ch3[1];
					byteHead[10] = 0x30;
					byteHead[11] = 0x5e;

					outputStream.write(byteHead);
					outputStream.flush();
				}
			}

			handler.postDelayed(checkHeaetBaet, 30000);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	int index=0;
	/**
	 * Frame layout: header, length, type 0x201, two filler bytes, organ id, eight '0' bytes, code
	 * count, two '0' bytes, then one 8-byte slot per code. With 2 codes totallength is 44 and
	 * datalength 36.
	 */
	public void writecode(String[] codes, int autoPushType) {

		try {
			// Codes sent while disconnected are cached and sent once a connect succeeds.
			if (codes == null) {
				return;
			}
			// 缓存 发往服务器的当前股票代码和推送类型
			this.codes = codes;
			this.autoPushType = autoPushType;
			if (outputStream == null) {
				return;
			}

			// 总长度 = 消息头(28个字节) + 实体数据，其中实体数据每只股票8个字节
			int totallength = 28 + 8 * codes.length;
			// 数据包长度不含前8个字节（格式标志和长度）
			int datalength = totallength - 8;
			byte[] chs = new byte[totallength];

			// 格式标志
			chs[0] = 0x30;
			chs[1] = 0x34;
			chs[2] = 0x32;
			chs[3] = 0x39;

			// 数据包长度
			byte[] ch2 = JavaCppConvert.tolInt(datalength);
			for (int i = 0; i < 4; i++) {
				chs[i + 4] = ch2[i];
			}

			// 消息类型
			byte[] ch3 = JavaCppConvert.tolShort((short) 0x201);
			chs[8] = ch3[0];
			chs[9] = ch3[1];

			// 填充位和机构号
			chs[10] = 0x30;
			chs[11] = 0x30;
			// TradeInit.organId must parse as a short; otherwise Short.valueOf throws
			// NumberFormatException, which neither catch clause here takes.
			byte[] orgbyte = JavaCppConvert.tolInt(Short.valueOf(TradeInit.organId));
			chs[12] = orgbyte[0];
			chs[13] = orgbyte[1];
			chs[14] = orgbyte[2];
			chs[15] = orgbyte[3];
			// 用户ID 填充'0'
			for (int i = 16; i < 16 + 8; i++) {
				chs[i] = '0';
			}
			// 用户代码数量
			byte[] ch4 = JavaCppConvert.tolShort((short) codes.length);
			chs[24] = ch4[0];
			chs[25] = ch4[1];
			// 填充位
			chs[26] = '0';
			chs[27] = '0';

			// 根据代码数量去填充股票代码
			for (int i = 0; i < codes.length; i++) {
				// Each slot is two '0' bytes followed by the code's first 6 bytes from charToByte.
				chs[i * 8+28] = '0';
				chs[i * 8+1 + 28] = '0';
				byte[] ch5 = charToByte(codes[i], Charset.forName("utf-8"));
				for (int j = 0; j < 6; j++) {
					chs[i * 8+2 + 28 + j] = ch5[j];
				}
			}

				outputStream.write(chs);
				outputStream.flush();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	Runnable checkHeaetBaet = new Runnable() {

		@Override
		public void run() {
			try {
				if(dialogShow){
					return;
				}

				if (info != null && info.isAvailable()) {

				} else {
					netTag="1";
					handler.sendEmptyMessage(SOCKETCONNERROR);
					return;
				}

				long newTime = System.currentTimeMillis();
				// 40000 ms is one 30 s timer period after the 10 s point at which writeHeart
				// starts sending heartbeats.
				if (newTime - HeartBeatResponse >= 40000) {
					try {
					socket.close();
					setHttpip();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	};

	/*
	 * @Title: charToByte
	 * 
	 * @Description: 将多个字节数据转换为字节并放入到连续的字节数组中
	 * 
	 * @param code UTF-8或者Unicode下的字节数据
	 * 
	 * @param charset 读取字节时候采用的字符码
	 * 
	 * @return 转换为char后的数据
	 */

	public byte[] charToByte(String code, Charset charset) {
		// 不足六个字节的代码用0补齐
		byte[] codebyte = new byte[6];

		byte[] tmpbytes;
		if (charset == null) {
			tmpbytes = code.getBytes();
		} else {
			tmpbytes = code.getBytes(charset);
		}
		if(tmpbytes.length>codebyte.length){
			
			System.arraycopy(tmpbytes, 0, codebyte, 0, codebyte.length);
		}else{
			
			System.arraycopy(tmpbytes, 0, codebyte, 0, tmpbytes.length);
		}

		return codebyte;
	}
	
	
	
	/**
	 * Reads the string in pairs, taking each character minus 65 as a digit with the second of the
	 * pair as the high one; "AB" gives the character with code 16 and "BA" gives code 1. An odd
	 * last character is ignored.
	 */
	public static String ConvertHexToString(String hexString) {
	         
		ArrayList<Integer> intArray = new ArrayList<Integer>();
		StringBuilder strResult = new  StringBuilder();
		for (int x = 1; x < hexString.length(); x += 2) {
			int hexCharOne = ((int)(hexString.charAt(x)) - 65);
			int hexCharTwo = ((int)(hexString.charAt(x - 1)) - 65);
			int hexCharCombined = hexCharOne * 16 + hexCharTwo;
			char hexasc = (char) hexCharCombined;
			strResult.append(hexasc);
		}
		return strResult.toString();
	}



	class myTimerTask extends TimerTask {
		public void run() {
			try {
				// Exceptions are caught here because one escaping a TimerTask would cancel the
				// Timer and stop all later heartbeats.
				writeHeart();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
