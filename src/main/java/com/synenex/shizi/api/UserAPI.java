package com.synenex.shizi.api;

/**
 * 用户  API
 */
public interface UserAPI {
}
