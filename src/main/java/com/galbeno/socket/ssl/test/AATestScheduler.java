/*
 * Asks for the scheduler status, then sends one operScheduler call through
 * RpcCommand.getInstance(), printing each reply as JSON from getDoubleGson and as a BeanInvoke
 * field map. The status reply is a RepGetStatusInfo and the operation reply is a RepCommonResult,
 * so the two are held in the separate locals rep and rep1. Each call runs once, in this order,
 * with isBlock set to true.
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
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.ssl.LogDefault;
import com.galbeno.socket.ssl.LogIf;
import com.galbeno.socket.ssl.RpcCommand;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AATestScheduler
{
    private static int iNo = 100;
    private static LogIf log = new LogDefault();

    /**
     * iNo begins at 100, and each initializer increments it before the value is read, so these
     * constants are 101, 102 and 103.
     */
    public static final int IdAuth = ++iNo;
    public static final int IdAuth1 = ++iNo;
    public static final int IdAuth2 = ++iNo;


    /**
     * Rounds each Double to a whole number written as a JSON string, so 1.5 becomes "2". NaN and
     * infinities are written as no number at all.
     */
    private static Gson getDoubleGson()
    {
        Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>()
        {
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context)
            {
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
        // The status query comes first, so its printout shows the scheduler state before
        // operScheduler runs.
        RepGetStatusInfo rep = RpcCommand.getInstance().getSchedulerStatus(isBlock);
        System.out.println("RPC_SCH_Get_Status>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_SCH_Get_Status>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // operScheduler receives 1 and true, and its reply is printed in the same two forms as the
        // status reply.
        RepCommonResult rep1 = RpcCommand.getInstance().operScheduler(1, true, isBlock
        );
        System.out.println("operScheduler>>>>>gson    " + getDoubleGson().toJson(rep1));
        System.out.println("operScheduler>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep1, null, null).toString());
    }
}
