package com.qihoo.obfuscate;

/**
 * The login-side request callbacks: BaseTaskTermination, which reads the reply's envelope and
 * hands back its content with getResponse().
 */
public abstract class SdkRequestCallback extends BaseTaskTermination {
}
