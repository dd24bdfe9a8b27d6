/*
 * Routes events to observers by the event's class name. A static map keys each observer list by
 * ObServerModel.type. AddObServer builds a handler through CreateObServer and calls add, which
 * appends to that list and creates it on first use. The static startNotify builds a handler
 * through CreateNotify and calls NotifyObServer on each listed observer in order. remove strips an
 * observer from every list.
 */
package com.pelvalia.meicun.observer;

import com.pelvalia.meicun.infrastructure.Logs;
import com.pelvalia.meicun.observer.xq.FitMissStandardMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObServerHandler {
    private String type;
    private List<INotifyObServer> list;
    private INotifyObServer model;
    private ObServerModel result;
    /**
     * Created lazily by both factories; it holds one list per class name, shared by every handler
     * built for that key.
     */
    private static HashMap<String, List<INotifyObServer>> dict;

    private ObServerHandler() {
    }

    /* 添加StandardMsg观察者 */
    public static <T> void AddStandardMsgObServer(INotifyObServer model) {
        AddObServer(model, FitMissStandardMsg.class);
    }

    /*
     * 添加观察者
     */
    public static <T> void AddObServer(INotifyObServer model, Class<T> clazz) {
        CreateObServer(model, clazz).add();
    }

    /**
     * 创建观察者Handler对象
     */
    public static <T> ObServerHandler CreateObServer(INotifyObServer model, Class<T> clazz) {
        if (dict == null)
            dict = new HashMap<String, List<INotifyObServer>>();

        ObServerModel clazzObj = null;
        try {
            // The instance exists only so its type key can be read, so the class needs an
            // accessible no-argument constructor.
            clazzObj = (ObServerModel) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        ObServerHandler obj = new ObServerHandler();
        obj.type = clazzObj.type;
        // The list is null if nothing is registered yet. For example,
        // TaskClockWeekObServerModel.class gives the key
        // com.pelvalia.meicun.observer.TaskClockWeekObServerModel, the same key a new
        // TaskClockWeekObServerModel carries to startNotify.
        obj.list = dict.get(obj.type);
        obj.model = model;
        return obj;
    }

    /**
     * 创建通知Handler对象
     */
    public static ObServerHandler CreateNotify(ObServerModel result) {
        if (dict == null)
            dict = new HashMap<String, List<INotifyObServer>>();

        ObServerHandler obj = new ObServerHandler();
        obj.result = result;
        obj.type = result.type;
        // A null list means no observer ever registered for this event class, and startNotify then
        // returns without notifying anyone.
        obj.list = dict.get(obj.type);
        return obj;
    }

    /**
     * 删除观察者，最好在界面结束时主动删除此观察者
     */
    public static void remove(Object model) {
        if (!(model instanceof INotifyObServer) || dict == null)
            return;
        Iterator<Map.Entry<String, List<INotifyObServer>>> entrys = dict.entrySet().iterator();
        while (entrys.hasNext()) {
            Map.Entry<String, List<INotifyObServer>> entry = entrys.next();
            for (int i = 0; i < entry.getValue().size(); i++) {
                INotifyObServer obj = entry.getValue().get(i);
                // The match is by identity, and every list is scanned, so the observer leaves all
                // event types it joined.
                if (obj == model)
                    entry.getValue().remove(model);
            }
        }
    }

    /**
     * 添加观察者
     */
    public void add() {
        if (model == null) {
            Logs.e("ObServerHandler add model == null");
            return;
        }
        // A first registration puts the new list into the map, so later handlers for this key
        // share it; the contains check skips a repeat registration.
        if (list == null) {
            list = new ArrayList<INotifyObServer>();
            list.add(model);
            dict.put(type, list);
        } else if (!list.contains(model))
            list.add(model);
    }

    //通知该类型的所有观察者
    public static void startNotify(ObServerModel result) {
        CreateNotify(result).startNotify();
    }

    /**
     * 开始通知观察者
     */
    public void startNotify() {

        // A null event is logged and dropped; otherwise observers are called synchronously on the
        // calling thread, in registration order.
        if (result == null) {
            Logs.e("FitMiss", "ObServerHandler add result == null");
            return;
        }
        if (list == null)
            return;
        for (INotifyObServer entity : list) {
            if (entity != null)
                entity.NotifyObServer(result);
        }
    }
}
