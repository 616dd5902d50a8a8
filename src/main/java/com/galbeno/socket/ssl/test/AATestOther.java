/*
 * Runs a fixed sequence of commands through RpcCommand.getInstance() and prints some replies to
 * standard output in two forms: as JSON from getDoubleGson and as the field map from
 * BeanInvoke.getFieldValueMap. The calls run in the order written: a reset and report
 * configuration, an upload that happens only if a local file exists, a download, an event
 * subscribe and unsubscribe, button, location descriptor and identify settings, two bind requests,
 * and a closing loop of scan and cancel pairs. Replies go into the local rep, and each new reply
 * replaces the previous one.
 */
package com.galbeno.socket.ssl.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.galbeno.socket.bean.BeanInvoke;
import com.galbeno.socket.bean.ParamSimpleNetwork;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepFileApply;
import com.galbeno.socket.ssl.EventType;
import com.galbeno.socket.ssl.LogDefault;
import com.galbeno.socket.ssl.LogIf;
import com.galbeno.socket.ssl.RpcCommand;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AATestOther
{
    /**
     * Counter starting at 100. The static initializers below run in declaration order, so each
     * ++iNo hands out the next number: IdAuth is 101, IdAuth1 is 102 and IdAuth2 is 103.
     */
    private static int iNo = 100;
    private static LogIf log = new LogDefault();

    public static final int IdAuth = ++iNo;
    public static final int IdAuth1 = ++iNo;
    public static final int IdAuth2 = ++iNo;


    /**
     * Builds a new Gson on each call that writes every Double through DecimalFormat("#"). The
     * value is rounded to a whole number with no fraction digits and written as a JSON string, so
     * 3.6 becomes "4" and 2.0 becomes "2".
     */
    private static Gson getDoubleGson()
    {
        Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>()
        {
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context)
            {
                // NaN and infinities have no form DecimalFormat could turn into a plain number, so
                // the serializer returns null and Gson writes no number for them.
                if (src.isNaN() || src.isInfinite())
                {
                    return null;
                }
                return new JsonPrimitive(new DecimalFormat("#").format(src));
            }
        }).create();
        return gson;
    }

    public static void testScene()
    {
        ArrayList<ParamSimpleNetwork> listParam = new ArrayList();
        boolean isBlock = true;

        ParamSimpleNetwork param = new ParamSimpleNetwork();
        // This reset reply is replaced by the setButtonConfig reply before rep is first printed.
        RepCommonResult rep = RpcCommand.getInstance().resetZNP(0);
        RpcCommand.getInstance().configureReport(0,10,6,0,2,3840,1,isBlock);
        RpcCommand.getInstance().getBatteryStatus();

        File tempFile1 = null;
        try
        {
            tempFile1 = new File("/Users/sampleuser/Desktop/0187503152146178_projcet.xml");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // When the file is missing, the upload and its two printouts are skipped and the sequence
        // goes straight on to the download.
        if (tempFile1.exists())
        {
            RepFileApply uploadFile = RpcCommand.getInstance().uploadFile(tempFile1, "project", isBlock);
            System.out.println("RPC_F_Upload_File >>>>>gson    " + getDoubleGson().toJson(uploadFile));
            System.out.println("RPC_F_Upload_File>>>>>invoke    " + BeanInvoke.getFieldValueMap(uploadFile, null, null).toString());
        }
        RpcCommand.getInstance().downLoadFile("project", "12345", true);
        // The same three-entry list goes to subscribeEvent and then to unSubscribeEvent, so the
        // unsubscribe names exactly the types that were just subscribed.
        List<EventType> eventType = new ArrayList<EventType>();
        eventType.add(EventType.System);
        eventType.add(EventType.Report);
        eventType.add(EventType.Warning);

        RpcCommand.getInstance().subscribeEvent(eventType, true);
        RpcCommand.getInstance().unSubscribeEvent(eventType, true);
        /*
         * button按钮配置
         */
        List<HashMap<String, Integer>> listBtn = new ArrayList<>();
        // One button entry, stored as a map of named integer fields. setButtonConfig takes a list
        // of such maps, and this list holds only this entry.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("btnId", 4);
        map.put("btnFunc", 0);
        map.put("grpId", 2);
        map.put("rate", 1);
        map.put("scnId", 2);
        listBtn.add(map);
        rep = RpcCommand.getInstance().setButtonConfig(listBtn, 0xB1DB, 0x0A, 0x02, isBlock);
        System.out.println("RPC_ZCL_Set_Button_Config>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Set_Button_Config>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        /*
         * LocationDescriptor 配置
         */
        rep = RpcCommand.getInstance().setLocationDescriptor(0, 10, 2, "xxx");
        System.out.println("RPC_ZCL_Set_LocationDescriptor>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Set_LocationDescriptor>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // identify 配置
        rep = RpcCommand.getInstance().identify(0x49C2, 1, 2, 10, true);
        System.out.println("RPC_ZCL_Identify>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Identify>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // ext and ext1 each hold eight byte values between 0x00 and 0xFF and are passed to bind as
        // its third and fifth arguments. They share their first four entries and differ in the
        // last four.
        List<Integer> ext = new ArrayList<Integer>();
        ext.add(0x00);
        ext.add(0x12);
        ext.add(0x4b);
        ext.add(0x00);
        ext.add(0x01);
        ext.add(0x8D);
        ext.add(0x56);
        ext.add(0xEF);

        List<Integer> ext1 = new ArrayList<Integer>();
        ext1.add(0x00);
        ext1.add(0x12);
        ext1.add(0x4b);
        ext1.add(0x00);
        ext1.add(0x03);
        ext1.add(0x98);
        ext1.add(0x92);
        ext1.add(0x80);
        /*
         * RPC_ZDO_Bind 存在扩展地址
         */
        rep = RpcCommand.getInstance().bind(true, 0, ext,
                10, ext1, 0, 0x03, 0x01, 0x06, true);
        System.out.println("RPC_ZDO_Bind true>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZDO_Bind true>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());


        // Same arguments as the call above except the first flag, which is false here instead of
        // true, so the two printouts show the replies for both values of that flag.
        rep = RpcCommand.getInstance().bind(false, 0, ext,
                10, ext1, 0, 0x03, 0x01, 0x06, true);
        System.out.println("RPC_ZDO_Bind false>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZDO_Bind false>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());


        // Makes 100 passes of scanEndpoint(0) followed by cancelLastRequest(true), which is 200
        // calls in strict alternation. Their return values are not kept.
        for(int tttt =0; tttt<100;tttt++) {
            RpcCommand.getInstance().scanEndpoint(0);
            RpcCommand.getInstance().cancelLastRequest(true);
        }
    }
}
