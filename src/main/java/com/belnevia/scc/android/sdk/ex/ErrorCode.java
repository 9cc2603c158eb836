/*
 * Integer error codes shared by the SDK: negative values for client and network conditions, small
 * positives for success, server and runtime failures, 49 to 60 for security, argument, entity and
 * validation problems, 100 for custom cases and 2xx for session states.
 */
package com.belnevia.scc.android.sdk.ex;

/**
 * SccException implements this interface, so it uses the constants unqualified, with CLIENT_EX as
 * its default code.
 */
public interface ErrorCode {
	
    public static final int CLIENT_EX = -1;
    public static final int NETWORK_EX = -2;
    public static final int NO_NETWORK = -3;
    public static final int NPE_EX = 2;
    public static final int IO_EX = 3;
    public static final int DB_EX = 4;

    public static final int CACHE_EX = 5;

    public static final int UN_SUPPORTED = 7;
   

    public static final int OOM_ERROR =  8;// 内存不足
    public static final int SOF_ERROR =  9;

    /**
     * 0 and 1 sit between the client codes and the runtime codes, so a code's sign separates
     * client-side from other failures.
     */
    public static final int SUCCEED = 0;
    public static final int SERVER_EX = 1;
    
    public static final int SECURITY_EX = 49; // 安全问题,请检查网络
    public static final int NO_PERMISSON = 50;// 没有权限
    public static final int ILLEGAL_STATE = 51;
    public static final int ILLEGAL_ARG = 52;
    public static final int ILLEGAL_ARG_FORMAT = 53;// 各式不匹配
    public static final int MISSING_ARG = 54;// 参数缺失 

    public static final int ENTITY_EX = 55;//实体异常,请联系管理员
    public static final int ENTITY_NOT_FOUND=56;//没有找到相关信息
    public static final int ENTITY_EXISTS = 57;
    public static final int VALIDATION_EX=60;// fail to validate

    public static final int CUSTOM = 100;// custom such as about ldap
    
    public static final int SESSON_TIMEOUT = 202;// session 过期 
    public static final int SESSON_INDENTITY_ERROR = 203;//Session下的用户身份证失效，例如，excise失效、密码改变、绑定被移除等
    public static final int SESSON_INVAIL_ACCOUNT = 205;// 无效的账号 User information is explicitly invalid
    public static final int SESSON_LOGIN = 216;
}
