/*
 * Integer tags identifying each task type; a task stores its tag in type and passes it with its
 * handler message.
 */
package com.dorvonor.gz.http_wmmp.task;

public class TaskTypeFactory {

    public static final int TYPE_GET_VERIFY_CODE=80000,TYPE_LOGIN=80002,
            TYPE_LOGOUT=80003,TYPE_APPLY_TOKEN=80001,TYPE_TOKEN_RELEASE=80004,
            TYPE_GET_ONLINE_STATUS=80005,TYPE_GET_HOME_DOMAIN=80006,
            TYPE_GET_APP_LIST=80007,TYPE_GET_APP_DETAIL=80008,
            TYPE_GET_RANDOM_NUM = 80009;
    
}
