package com.drabetro.crash;

/**
 * 用户认证异常
 */
public class AuthException extends RuntimeException {
}
