/*
 * Integer result codes, all negative: general failures from -1 to -10, device, file-transfer and
 * duplicate-entry errors from -101 to -110, and capacity or file-receive errors from -70002 to
 * -70005.
 */
package com.galbeno.socket.ssl;

/**
 * Constant holder only. The codes are not contiguous: -4, -6, -7 and -70001 are unassigned, and
 * CANCEL (-8) is declared after INTERNAL_ERROR (-9), so declaration order is not numeric order and
 * callers must match exact values rather than ranges.
 */
public class RetCode {
    /** 通常错误 */
    public static final int GENERAL_OPER_FAILED      = -1;
    /** 需要认证 */
    public static final int NEED_AUTH                = -2;
    /** 参数无效 */
    public static final int INVALID_PARAM            = -3;
    /** server忙 */
    public static final int SERVER_BUSY              = -5;
    /** 进程内部错误 */
    public static final int INTERNAL_ERROR           = -9;
    /** 取消 */
    public static final int CANCEL                   = -8;
    /** socket unready */
    public static final int SOC_NOT_READY            = -10;
    /** 密码错误 */
    public static final int PWD_ERROR                = -101;
    /** 不允许操作 */
    public static final int DEVICE_FORBIDDEN         = -102;
    /** 因为文件正在写入导致失败 */
    public static final int FILE_WRITE_BY_OTHERS     = -103;
    /** 没有发起file begin命令 */
    public static final int NO_FILE_BEGIN            = -104;
    /** 没有发起file send data请求 */
    public static final int NO_FILE_SEND_DATA_APPLY  = -105;
    /** 这个请求是对应其他版本的 */
    public static final int FILE_VERION_ILLEGAL      = -106;
    /** 文件不存在 */
    public static final int FILE_NOT_EXIST           = -107;
    /** 太多客户端 */
    public static final int TOO_MANY_CLIENT          = -108;
    /** 只允许添加一个设备 */
    public static final int ONLY_ONE_PERMITTED       = -109;
    /** 创建的Scene、Group、IR码已经存在 */
    public static final int ZCL_ERROR_DUPLICATE_EXISTS = -110;

    /** 节点超过50个 */
    public static final int NODE_MORE_THAN_50        = -70002;
    /** 实体超过30个 */
    public static final int ENTITY_MORE_THAN_30      = -70003;
    /** 红外码超过255个 */
    public static final int IRCODE_MORE_THAN_255     = -70004;
    /** 文件接收错误 */
    public static final int FILE_RECV_ERROR          = -70005;
}
