/*
 * Drives a fixed sequence of on/off and level RPCs through the RpcCommand singleton and prints
 * most replies as JSON via getDoubleGson and through BeanInvoke.getFieldValueMap. The set, move
 * and move-to commands run first, then the on/off and level reads, then stop and the runtime get
 * and set. The stop and runtime-get replies are discarded.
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
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.ssl.LogDefault;
import com.galbeno.socket.ssl.LogIf;
import com.galbeno.socket.ssl.RpcCommand;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AATestOnOff {

    /**
     * Read only by the constant initializers below; in textual order they take 101, 102 and 103.
     */
    private static int iNo = 100;

    private static LogIf log = new LogDefault();

    public static final int IdAuth = ++iNo;

    public static final int IdAuth1 = ++iNo;

    public static final int IdAuth2 = ++iNo;

    public static void testScene() {
        // Passed as the blocking flag to every RPC in this method.
        boolean isBlock = true;
        ParamSimpleNetwork ps = new ParamSimpleNetwork();

        ArrayList<String> byteList = new ArrayList<String>();
        ArrayList<Integer> intList = new ArrayList<Integer>();
        ArrayList<Integer> outList = new ArrayList<Integer>();
        // Reused for each command reply; the reads below use their own reply types.
        RepCommonResult out2;

        //setonoff
        out2 = RpcCommand.getInstance().setOnOffTog( 0x0000, 10, 2, 2, isBlock);
        System.out.println("RPC_ZCL_Set_OnOffTog>>>>>gson    "
                + AATestOnOff.getDoubleGson().toJson(out2));
        System.out.println("RPC_ZCL_Set_OnOffTog>>>>>invoke    "
                + BeanInvoke.getFieldValueMap(out2, null, null).toString());
       
        //move
        out2 = RpcCommand.getInstance().move(0xAC27, 10, 2, 0, 10, isBlock);
        // Move and move-to both target 0xAC27, while the set and read calls around them use
        // address 0x0000.
        System.out.println("RPC_ZCL_Move>>>>>gson    "
                + AATestOnOff.getDoubleGson().toJson(out2));
        System.out.println("RPC_ZCL_Move>>>>>invoke    "
                + BeanInvoke.getFieldValueMap(out2, null, null).toString());

        //moveto
        out2 = RpcCommand.getInstance().moveTo(0xAC27, 10, 2,  90, 100, isBlock);
        System.out.println("RPC_ZCL_Move_To>>>>>gson    "
                + AATestOnOff.getDoubleGson().toJson(out2));
        System.out.println("RPC_ZCL_Move_To>>>>>invoke    "
                + BeanInvoke.getFieldValueMap(out2, null, null).toString());
       
        //getonoff
        RepGetOnOff out3 = RpcCommand.getInstance().getOnOff(0, 10, 2, isBlock);
        // Prints the on/off reply read from address 0, before the level read on the same address.
        System.out.println("RPC_ZCL_Get_OnOff>>>>>gson    "
                + AATestOnOff.getDoubleGson().toJson(out3));
        System.out.println("RPC_ZCL_Get_OnOff>>>>>invoke    "
                + BeanInvoke.getFieldValueMap(out3, null, null).toString());

        //getlevel
        RepOnLevel out4 = RpcCommand.getInstance().getLevel(0x0000, 10, 2, isBlock);
        System.out.println("RPC_ZCL_Get_Level>>>>>gson    "
                + AATestOnOff.getDoubleGson().toJson(out4));
        System.out.println("RPC_ZCL_Get_Level>>>>>invoke    "
                + BeanInvoke.getFieldValueMap(out4, null, null).toString());

        //stop
        RpcCommand.getInstance().stop(0x0000, 10, 2, isBlock);
        //getlevelRuntime
        RpcCommand.getInstance().getLevelRuntime( 0x058B, 10, 2, isBlock);
        //setlevelRuntime
        RepCommonResult ou6 = RpcCommand.getInstance().setLevelRuntime(0x1B67, 10, 2, 100, isBlock);
        // The runtime set targets 0x1B67, a different address from the runtime read above
        // (0x058B).
        System.out.println("RPC_ZCL_Set_Runtime>>>>>gson    "
                + AATestOnOff.getDoubleGson().toJson(ou6));
        System.out.println("RPC_ZCL_Set_Runtime>>>>>invoke    "
                + BeanInvoke.getFieldValueMap(ou6, null, null).toString());
    }

    /**
     * Builds a new Gson on each call. Doubles that are NaN or infinite become null; others are
     * formatted with "#", so 99.6 becomes the string "100".
     */
    private static Gson getDoubleGson() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {

            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                if (src.isNaN() || src.isInfinite())
                    return null;
                return new JsonPrimitive(new DecimalFormat("#").format(src));
            }
        }).create();
        return gson;
    }

}
