/*
 * Runs a scripted series of scene and group commands through RpcCommand.getInstance() and prints
 * replies as JSON from getDoubleGson and as BeanInvoke field maps. It deletes a scene and a group,
 * sends four addScene calls whose only difference is the content and order of the cluster and
 * attribute lists, and scans. It then deletes again, adds a group, adds and recalls a scene,
 * deletes once more and finishes with three sceneOperate calls. The local rep is reused
 * throughout, and the return value of scanGrpScene is never assigned. So a printout that follows a
 * scan shows whatever rep held from the call before it.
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
import com.galbeno.socket.bean.RepSceneOpreate;
import com.galbeno.socket.ssl.LogDefault;
import com.galbeno.socket.ssl.LogIf;
import com.galbeno.socket.ssl.RpcCommand;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AATestScene
{
    private static int iNo = 100;
    private static LogIf log = new LogDefault();

    /**
     * iNo starts at 100, and these initializers run in order, so the three ids are 101, 102 and
     * 103.
     */
    public static final int IdAuth = ++iNo;
    public static final int IdAuth1 = ++iNo;
    public static final int IdAuth2 = ++iNo;


    /**
     * Each Double is rounded with DecimalFormat("#") and written as a JSON string, so 7.4 becomes
     * "7". NaN and infinities return null, so no number is written for them.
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
        RepCommonResult rep;
        ParamSimpleNetwork param = new ParamSimpleNetwork();
        // cluster and attr always get one add each per pair, so entry i of cluster sits beside
        // entry i of attr. Both lists are rebuilt empty before each addScene.
        ArrayList<Integer> cluster = new ArrayList<Integer>();
        ArrayList<Integer> attr = new ArrayList<Integer>();
        List<ParamSimpleNetwork> listEp = new ArrayList<ParamSimpleNetwork>();


        // This deleteScene and deleteGroup pair comes back twice more below with the same
        // arguments, except that the last deleteGroup passes false where the others pass true.
        rep = RpcCommand.getInstance().deleteScene(
                0, 10, 33, 1, true, isBlock
        );
        System.out.println("RPC_ZCL_Delete_SCN>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Delete_SCN>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());
        rep = RpcCommand.getInstance().deleteGroup(0, 10, 0x0200, true, isBlock
        );
        System.out.println("RPC_ZCL_Delete_GRP>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Delete_GRP>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // The first scene uses only two pairs, both with cluster 0xFC00, paired with attributes
        // 0x01 and 0x02.
        cluster = new ArrayList<Integer>();
        attr = new ArrayList<Integer>();
        cluster.add(0xFC00);
        attr.add(0x01);
        cluster.add(0xFC00);
        attr.add(0x02);
        rep = RpcCommand.getInstance().addScene(
                0, 10, 33, 1, 10, "AATestScene",
                cluster,
                attr,
                isBlock
        );
        // Six pairs: clusters 0xFC00, 0xFC01 and 0xFC02 in ascending order, each with two
        // attributes. The scene arguments are the same as in the other three addScene calls.
        cluster = new ArrayList<Integer>();
        attr = new ArrayList<Integer>();
        cluster.add(0xFC00);
        attr.add(0x01);
        cluster.add(0xFC00);
        attr.add(0x02);
        cluster.add(0xFC01);
        attr.add(0x0B);
        cluster.add(0xFC01);
        attr.add(0x16);
        cluster.add(0xFC02);
        attr.add(0x21);
        cluster.add(0xFC02);
        attr.add(0x2C);
        rep = RpcCommand.getInstance().addScene(
                0, 10, 33, 1, 10, "AATestScene",
                cluster,
                attr,
                isBlock
        );
        // The same six pairs as the call above, but with the cluster groups reordered to 0xFC01,
        // 0xFC00, 0xFC02.
        cluster = new ArrayList<Integer>();
        attr = new ArrayList<Integer>();
        cluster.add(0xFC01);
        attr.add(0x0B);
        cluster.add(0xFC01);
        attr.add(0x16);

        cluster.add(0xFC00);
        attr.add(0x01);
        cluster.add(0xFC00);
        attr.add(0x02);

        cluster.add(0xFC02);
        attr.add(0x21);
        cluster.add(0xFC02);
        attr.add(0x2C);
        rep = RpcCommand.getInstance().addScene(
                0, 10, 33, 1, 10, "AATestScene",
                cluster,
                attr,
                isBlock
        );
        // The same six pairs again, in the order 0xFC01, 0xFC02, 0xFC00. The replies of the first
        // three addScene calls are replaced without being printed.
        cluster = new ArrayList<Integer>();
        attr = new ArrayList<Integer>();
        cluster.add(0xFC01);
        attr.add(0x0B);
        cluster.add(0xFC01);
        attr.add(0x16);
        cluster.add(0xFC02);
        attr.add(0x21);
        cluster.add(0xFC02);
        attr.add(0x2C);

        cluster.add(0xFC00);
        attr.add(0x01);
        cluster.add(0xFC00);
        attr.add(0x02);

        rep = RpcCommand.getInstance().addScene(
                0, 10, 33, 1, 10, "AATestScene",
                cluster,
                attr,
                isBlock
        );
        // A one-entry endpoint list holding addr 0, addrMode 2 and epId 10.
        listEp = new ArrayList<ParamSimpleNetwork>();
        param = new ParamSimpleNetwork();
        param.setAddr(0);
        param.setAddrMode(2);
        param.setEpId(10);
        listEp.add(param);
        RpcCommand.getInstance().scanGrpScene(listEp);
        // rep still holds the fourth addScene reply, because the return value of scanGrpScene is
        // not assigned.
        System.out.println("getSchedulerStatus>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("getSchedulerStatus>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // A second ParamSimpleNetwork with the same values is appended, so this scan receives a
        // two-entry list.
        param = new ParamSimpleNetwork();
        param.setAddr(0);
        param.setAddrMode(2);
        param.setEpId(10);
        listEp.add(param);
        RpcCommand.getInstance().scanGrpScene(listEp);
        System.out.println("RPC_ZCL_Scan_GRP_SCN>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Scan_GRP_SCN>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());
        rep = RpcCommand.getInstance().deleteScene(
                0, 10, 33, 1, true, isBlock
        );
        System.out.println("RPC_ZCL_Delete_SCN>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Delete_SCN>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());
        rep = RpcCommand.getInstance().deleteGroup(0, 10, 0x0200, true, isBlock
        );
        System.out.println("RPC_ZCL_Delete_GRP>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Delete_GRP>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // No new object is made here: param is already in the list, so it is changed in place and
        // added again. listEp now holds three entries, and the last two are the same object.
        param.setAddr(0);
        param.setAddrMode(2);
        param.setEpId(10);
        listEp.add(param);
        RpcCommand.getInstance().scanGrpScene(listEp);
        System.out.println("RPC_ZCL_Scan_GRP_SCN>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Scan_GRP_SCN>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // Two identical addGroup calls; only the second reply stays in rep. 0x21 is 33, the same
        // number passed as 33 to the scene calls.
        rep = RpcCommand.getInstance().addGroup(0, 10, 0x21, true);
        rep = RpcCommand.getInstance().addGroup(0, 10, 0x21, true);
        // The endpoint scan runs before scanGrpScene, which now receives the three-entry listEp.
        RpcCommand.getInstance().scanEndpoint(0);
        RpcCommand.getInstance().scanGrpScene(listEp);
        System.out.println("RPC_ZCL_Scan_GRP_SCN>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Scan_GRP_SCN>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // Two pairs: cluster 0x06 with attribute 0x01, and cluster 0x08 with attribute 0x14. These
        // clusters lie outside the 0xFC00 to 0xFC02 range used in the earlier scenes.
        cluster = new ArrayList<Integer>();
        attr = new ArrayList<Integer>();
        cluster.add(0x06);
        attr.add(0x01);
        cluster.add(0x08);
        attr.add(0x14);
        rep = RpcCommand.getInstance().addScene(
                0, 10, 33, 1, 10, "AATestScene",
                cluster,
                attr,
                isBlock
        );
        System.out.println("RPC_ZCL_Add_SCN>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Add_SCN>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // A fresh object is appended, so listEp grows to four entries for the next scan.
        param = new ParamSimpleNetwork();
        param.setAddr(0);
        param.setAddrMode(2);
        param.setEpId(10);
        listEp.add(param);

        RpcCommand.getInstance().scanGrpScene(listEp);
        System.out.println("getSchedulerStatus>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("getSchedulerStatus>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        // recallScene takes the same 33 and 1 that appear as the third and fourth addScene
        // arguments.
        rep = RpcCommand.getInstance().recallScene(33, 1, isBlock
        );
        System.out.println("recallScene>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("recallScene>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());

        rep = RpcCommand.getInstance().deleteScene(
                0, 10, 33, 1, true, isBlock
        );
        System.out.println("RPC_ZCL_Delete_SCN>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Delete_SCN>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());
        // This is the only deleteGroup call that passes false as its fourth argument.
        rep = RpcCommand.getInstance().deleteGroup(0, 10, 0x0200, false, isBlock
        );
        System.out.println("RPC_ZCL_Delete_GRP>>>>>gson    " + getDoubleGson().toJson(rep));
        System.out.println("RPC_ZCL_Delete_GRP>>>>>invoke    " + BeanInvoke.getFieldValueMap(rep, null, null).toString());
        // sceneOperate returns RepSceneOpreate rather than RepCommonResult, so its replies go into
        // the separate local opreate. All three calls share 0x8C1, 0x01, 0x06, 0 and isBlock.
        RepSceneOpreate opreate = RpcCommand.getInstance().sceneOperate(0x8C1, 1, 0x01, 0x02, 0x06, 0, isBlock
        );
        System.out.println("sceneOperate>>>>>gson    " + getDoubleGson().toJson(opreate));
        System.out.println("sceneOperate>>>>>invoke    " + BeanInvoke.getFieldValueMap(opreate, null, null).toString());
        opreate = RpcCommand.getInstance().sceneOperate(0x8C1, 0, 0x01, 0x03, 0x06, 0, isBlock
        );
        System.out.println("sceneOperate>>>>>gson    " + getDoubleGson().toJson(opreate));
        System.out.println("sceneOperate>>>>>invoke    " + BeanInvoke.getFieldValueMap(opreate, null, null).toString());
        // Across the three sceneOperate calls, the second argument steps through 1, 0 and -1,
        // and the fourth through 0x02, 0x03 and 0x04.
        opreate = RpcCommand.getInstance().sceneOperate(0x8C1, -1, 0x01, 0x04, 0x06, 0, isBlock
        );
        System.out.println("sceneOperate>>>>>gson    " + getDoubleGson().toJson(opreate));
        System.out.println("sceneOperate>>>>>invoke    " + BeanInvoke.getFieldValueMap(opreate, null, null).toString());
    }
}
