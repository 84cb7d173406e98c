package app.im.longconnection;

/**
 * 错误码定义
 */
public class ErrorCodes {
    //通用错误
    public static final int GENERAL_ERROR	= -1000;
}
