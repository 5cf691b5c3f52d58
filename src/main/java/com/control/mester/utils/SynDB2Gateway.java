/*
 * Backs up the local SQLite tables to the gateway and restores them from it over an OkSocketMrg
 * connection. synGateway reads the lights, groups, schedules, first last-record and light-group
 * links, wraps them in a BackUpDB JSON string and puts a 512-byte JSON header and CRLF-separated
 * schedule alarms in front of it. It announces the total byte length, then sends the content whole
 * or in UTF-8-safe pieces. downLoadGateway registers a response listener, and a download reply is
 * handed to saveDataDB, which clears the tables and reinserts the received lists.
 */
package com.control.mester.utils;

import android.content.Context;

import com.control.mester.bean.AlarmBean;
import com.control.mester.bean.ConfigHead;
import com.control.mester.db.BackUpDB;
import com.control.mester.db.sqlite.LastRecord;
import com.control.mester.db.sqlite.Light;
import com.control.mester.db.sqlite.LightAndGroup;
import com.control.mester.db.sqlite.LightGroup;
import com.control.mester.db.sqlite.Schedule;
import com.control.mester.db.sqlite.SqliteDBMrg;
import com.allezo.basemodel.utils.LogUtil;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

public class SynDB2Gateway {
    //同步数据库到网关
    public static boolean synGateway(OkSocketMrg okSocketMrg){
        // A null or disconnected manager returns false before any database read or send.
        if(okSocketMrg == null){
            return false;
        }
        if(!okSocketMrg.isConnect()){
            return false;
        }


        List<Light> lightList = SqliteDBMrg.getInstance().findAllLights();
        List<LightGroup> lightGroupList = SqliteDBMrg.getInstance().findAllGroups();
        List<Schedule> scheduleList = SqliteDBMrg.getInstance().findAllSchedule();
        List<LastRecord> lastRecordList = SqliteDBMrg.getInstance().findLastRecord();
        List<LightAndGroup> lightAndGroupList = SqliteDBMrg.getInstance().findLightRefGroup();
        // Only the first row of the last-record list goes into the backup; a null or empty result
        // is passed on unchanged.
        List<LastRecord> novLastRecordList = new ArrayList<>();
        if(lastRecordList!= null && lastRecordList.size()!=0){
            novLastRecordList.add(lastRecordList.get(0));
            lastRecordList = novLastRecordList;
        }
        BackUpDB backUpDB = new BackUpDB();
        backUpDB.setLight(lightList);
        backUpDB.setLightGroup(lightGroupList);
        backUpDB.setSchedule(scheduleList);
        backUpDB.setLastRecord(lastRecordList);
        backUpDB.setLightAndGroups(lightAndGroupList);
        // Built first because the header records its length in bytes.
        String sbackUpDB = JsonUtils.object2json(backUpDB);

        //构造备份命令发送的信息
        ConfigHead config = new ConfigHead(scheduleList.size(),alarmData(scheduleList).getBytes().length,
                lightList.size()+lightGroupList.size()+scheduleList.size(),sbackUpDB.getBytes().length);
        // The CRLF-terminated header JSON goes at the start of a zero-filled 512-byte buffer, and
        // the whole buffer, padding included, becomes the first part of the content.
        byte[] headBuf=new byte[512];
        String headJson = JsonUtils.object2json(config)+"\r\n";
        LogUtil.d("headJson:"+headJson);
        System.arraycopy(headJson.getBytes(),0,headBuf,0,headJson.length());
        // Content order is header block, then alarm lines, then backup JSON; alarmData runs again
        // here and yields the same text whose byte length went into the header.
        String content = String.format("%s%s%s",new String(headBuf),alarmData(scheduleList),sbackUpDB);

        byte[] sendbuf = new byte[4096];

        byte[] contentbuf = content.toString().getBytes();

        int len = contentbuf.length;
        // The receiver is told the byte count of the whole content, header block included, before
        // any data goes out.
        okSocketMrg.synGatewayDataLen(len+"");
        // Content below 4096 bytes goes in one call; otherwise it is cut into pieces of at most
        // 4096 bytes, each ending before a UTF-8 continuation byte, so that every piece is whole
        // characters and turns back into exactly its bytes.
        if(len < sendbuf.length){
            okSocketMrg.synGatewayData(new String(content));
        }else{
            int j=0;
            while(j<len){
                int end = Math.min(j+sendbuf.length, len);
                // Example: if a piece would stop at offset 4096 and byte 4096 continues a
                // three-byte character that begins at 4095, end steps back to 4095 and that
                // character starts the next piece.
                while(end<len && (contentbuf[end] & 0xc0) == 0x80){
                    end--;
                }
                okSocketMrg.synGatewayData(new String(contentbuf, j, end-j));
                j = end;
            }

            LogUtil.d("send over:"+j+"buf len:"+len);
        }

        return true;
    }

    /**
     * Returns true once the request is registered; the backup arrives later in the callback, and
     * only flag CMD_BT_DOWNLOAD is handled.
     */
    public static boolean downLoadGateway(OkSocketMrg okSocketMrg) {
        if (okSocketMrg == null) {
            return false;
        }
        if (!okSocketMrg.isConnect()) {
            return false;
        }
        okSocketMrg.downLoadGatewayData(new OkSocketMrg.OkSocketResultsListen() {
            @Override
            public void onSocketReadResponse(int flag, String result) {
                LogUtil.d("msg:" + result);
                switch (flag) {
                    case OkSocketMrg.CMD_BT_DOWNLOAD:
                        //接收数据并保存恢复数据库
                        LogUtil.d("msg:" + result);
                        // The reply text is parsed as a complete BackUpDB and handed to
                        // saveDataDB, which replaces the local rows with it.
                        BackUpDB backUpDB = JsonUtils.json2Object(result, BackUpDB.class);

                        saveDataDB(backUpDB.getLight(), backUpDB.getLightGroup(), backUpDB.getSchedule()
                                , backUpDB.getLastRecord(), backUpDB.getLightAndGroups());

                        break;
                }
            }

            // Connection failure and disconnection are ignored, so a lost connection leaves the
            // database untouched.
            @Override
            public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {

            }


            @Override
            public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {

            }
        });
        return true;
    }

    /**
     * The tables are cleared before any insert, so a list that arrives null leaves its table empty
     * rather than keeping old rows; lights, groups, schedules, last records and links are then
     * added in that order, one row per element.
     */
    private static void saveDataDB(List<Light> lightList,List<LightGroup> lightGroupList,List<Schedule> scheduleList,List<LastRecord> lastRecordList,List<LightAndGroup> lightAndGroupList){
        //清空表里面的数据信息
        SqliteDBMrg.getInstance().deleteAllTable();

        //数据接收完全之后，数据库进行存储
        if(lightList != null){
            for(int i=0;i < lightList.size(); i++){
                SqliteDBMrg.getInstance().addLight(lightList.get(i));
            }
        }

        if(lightGroupList != null) {
            for (int i=0;i < lightGroupList.size(); i++) {
                SqliteDBMrg.getInstance().addGroup(lightGroupList.get(i));
            }
        }
        if(scheduleList != null) {
            for (int i=0;i < scheduleList.size(); i++) {
                SqliteDBMrg.getInstance().addSchedule(scheduleList.get(i));
            }
        }
        if(lastRecordList != null){
            for(int i =0;i < lastRecordList.size(); i++){
                SqliteDBMrg.getInstance().addLastRecord(lastRecordList.get(i));
            }
        }

        if(lightAndGroupList != null) {
            for (int i = 0; i < lightAndGroupList.size(); i++) {
                SqliteDBMrg.getInstance().addLightAndGroup(lightAndGroupList.get(i));
            }
        }
    }

    /**
     * Builds one JSON line per schedule, each ending in CRLF; an empty list gives an empty string,
     * and the same list always gives the same text, which synGateway relies on when it measures
     * and later sends it.
     */
    private static String alarmData(List<Schedule> scheduleList){
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<scheduleList.size();i++) {
            AlarmBean alarmBean = new AlarmBean();
            alarmBean.A = scheduleList.get(i).mesh;
            // repeat is written as two-digit hex, so 5 becomes 0x05 and 18 becomes 0x12.
            alarmBean.T = String.format("0x%02x", scheduleList.get(i).repeat);
            alarmBean.H = scheduleList.get(i).hours;
            // minutes is parsed as an integer and zero-padded, so 7 becomes 07; a non-numeric
            // value throws NumberFormatException out of synGateway.
            String minute = String.format("%02d", Integer.parseInt(scheduleList.get(i).minutes));
            alarmBean.M = minute;
            alarmBean.C = scheduleList.get(i).cwrgb;
            alarmBean.D = 0;
            sb.append(JsonUtils.object2json(alarmBean));
            sb.append("\r\n");
        }
        return sb.toString();
    }
}
