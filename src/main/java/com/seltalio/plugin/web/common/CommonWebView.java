package com.seltalio.plugin.web.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The WebView of the web pages. The Java objects given to addJavascriptInterface are not handed to the platform
 * bridge: injectJavascriptInterfaces (run by CommonWebViewClient / CommonWebChromeClient on the page events)
 * defines them in the page as JavaScript objects whose @JavascriptInterface methods call prompt(), and
 * handleJsInterface (from onJsPrompt) runs the named method on the UI thread.
 */
public class CommonWebView extends WebView {
    /**
     * Only prompts starting with this prefix are taken as bridge calls; all other prompts are left
     * to the chrome client.
     */
    private static final String PROMPT_PREFIX = "CommonWebView:";

    private final Map<String, Object> jsInterfaces = new HashMap<>();

    public CommonWebView(Context context) {
        super(context);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // The object is kept only in this map and never passed to super. Adding a second object
        // under the same name replaces the first.
        jsInterfaces.put(name, object);
    }

    /**
     * Defines each interface object in the page, unless the page already has it.
     */
    public void injectJavascriptInterfaces() {
        if (jsInterfaces.isEmpty()) {
            return;
        }
        StringBuilder js = new StringBuilder("javascript:(function(){");
        for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
            String name = entry.getKey();
            // The "if(!window.name)" guard makes running this again on later page events leave
            // objects the page already has.
            js.append("if(!window.").append(name).append("){window.").append(name).append("={");
            // Overloads share one name, so the set yields one stub per name.
            for (String method : bridgeMethodNames(entry.getValue())) {
                // The stub returns prompt's answer, so the page always gets a string: "" for a
                // null return, or null when the prompt is cancelled.
                js.append(method).append(":function(){return prompt('").append(PROMPT_PREFIX)
                        .append("'+JSON.stringify({obj:'").append(name).append("',func:'").append(method)
                        .append("',args:Array.prototype.slice.call(arguments)}));},");
            }
            js.append("};}");
        }
        js.append("})()");
        loadUrl(js.toString());
    }

    /**
     * Runs the interface method a prompt() of the injected objects names and answers the prompt with its return
     * value; false for any other prompt.
     */
    public boolean handleJsInterface(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message == null || !message.startsWith(PROMPT_PREFIX)) {
            return false;
        }
        try {
            JSONObject call = new JSONObject(message.substring(PROMPT_PREFIX.length()));
            Object target = jsInterfaces.get(call.getString("obj"));
            String func = call.getString("func");
            JSONArray args = call.getJSONArray("args");
            if (target != null) {
                for (Method method : target.getClass().getMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    // Methods are matched by name and argument count only; among overloads with
                    // the same count, the first in getMethods order is used.
                    if (method.getName().equals(func) && types.length == args.length()
                            && method.isAnnotationPresent(JavascriptInterface.class)) {
                        Object[] values = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            values[i] = toJava(args.get(i), types[i]);
                        }
                        Object value = method.invoke(target, values);
                        result.confirm(value == null ? "" : String.valueOf(value));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unknown object, no matching method, bad JSON, a failed conversion or an exception
        // from the method all cancel the prompt. True is still returned, so no prompt dialog is
        // shown.
        result.cancel();
        return true;
    }

    private static Set<String> bridgeMethodNames(Object object) {
        Set<String> names = new LinkedHashSet<>();
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                names.add(method.getName());
            }
        }
        return names;
    }

    private static Object toJava(Object value, Class<?> type) {
        // A JSON null becomes null; passing it to a primitive parameter makes invoke throw, which
        // cancels the call.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are truncated, so 2.9 becomes 2. A string that is not a number throws, which
            // cancels the call.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only the text "true", in any case, gives true; 1 gives false.
            return Boolean.parseBoolean(value.toString());
        }
        if (type == String.class) {
            return value.toString();
        }
        // Other types are passed through unchanged; if the type does not match the parameter,
        // invoke throws and the call is cancelled.
        return value;
    }
}
