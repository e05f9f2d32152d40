// Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge, not served here; the fork adds this
// class): the domains whose pages may use the bridge. Once any domain is added, only pages whose
// host is that domain or one of its subdomains get the bridge script and may call Java handlers;
// with no domain added every page may.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WebConfig {
    private static final WebConfig INSTANCE = new WebConfig();
    private final Set<String> mTrustedDomains = new CopyOnWriteArraySet<>();

    private WebConfig() {
    }

    public static WebConfig getInstance() {
        return INSTANCE;
    }

    public void addTrustedDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) mTrustedDomains.add(domain.trim().toLowerCase(Locale.ROOT));
    }

    public boolean isTrusted(String url) {
        if (mTrustedDomains.isEmpty()) return true;
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) return false;
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : mTrustedDomains) {
            if (host.equals(domain) || host.endsWith("." + domain)) return true;
        }
        return false;
    }
}
