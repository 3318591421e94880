/*
 * Reacts to server-test results: only for result code 4 does it walk the tester's trade servers
 * and add each to the app as a "host:port|name|level" string, after resetting the app's trade-code
 * count.
 */
package obnonia.qlmobile.net;

import java.util.ArrayList;

import app.iptest.ServerAddress;
import app.iptest.ServerTester;
import obnonia.qlmobile.tools.Logger;

class NetTestCompletionListener implements ServerTester.ResultListener {

	NetTestCompletionListener(global_net_class global_net_class) {
		this.net = global_net_class;
	}

	final global_net_class net;

	@Override
	public void onResult(int m) {
		// Any other result code is ignored.
		if (m == 4){
			net.app.resetTradeCodeCount();
			ArrayList<ServerAddress> temp = (ServerTester.getInstance()).tradeServers;
			if(temp!=null && temp.size()>0){
				for(int i=0;i<temp.size();i++){
					ServerAddress serveraddr = temp.get(i);
					// format: host:port|name|level
					String addrStr = serveraddr.host +":"+serveraddr.port +"|"+serveraddr.name+"|"+serveraddr.level;
					if (addrStr.length() > 1){
						net.app.addTradeCode(addrStr);
						Logger.logDebug("qlmobile","onNetTestCompleted! trade server" + i + ": " + addrStr);
					}
				}
			}
		}
	}

}
