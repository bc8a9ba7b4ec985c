/*
 * SOAP 1.1 envelope whose body holds one element named after the action, in a fixed namespace. All
 * parameters are added under that element. A plain parameter becomes a text child, and an array
 * parameter becomes a child element with one text child per value. toJSONString writes these
 * children to a JSON array and populateFromJSONString rebuilds them, so an envelope can be stored
 * as text and recreated later. For example, username "a" plus ids 1 and 2 serialize to
 * [{"username":"a"},{"ids":[{"item":"1"},{"item":"2"}]}].
 */
package cz.ralranor.wdfleet3d.io.envelopes;

import android.util.Pair;

import com.alexgilleran.icesoap.envelope.impl.BaseSOAP11Envelope;
import com.alexgilleran.icesoap.xml.XMLElement;
import com.alexgilleran.icesoap.xml.XMLNode;
import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.alexgilleran.icesoap.xml.XMLTextNode;
import com.google.common.primitives.Primitives;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SimpleEnvelope extends BaseSOAP11Envelope {

    private static final String NAMESPACE = "urn://api.dispatch.example/service_02";
    private static final String NAMESPACE_PREFIX = "web";

    /**
     * The action element inside the body, which is the parent of every parameter node.
     */
    private final XMLParentNode mParent;
    protected String mAction;

    public String getAction() {
        return mAction;
    }

    public SimpleEnvelope(String actionName) {
        // For action "login" this becomes the namespace, then "#", then "login".
        mAction = NAMESPACE + "#" + actionName;
        declarePrefix(NAMESPACE_PREFIX, NAMESPACE);
        mParent = this.getBody().addNode(NAMESPACE, actionName);
    }

    /**
     * Returns the value of the first direct text child whose name equals key. Array nodes are not
     * searched, and null means no match.
     */
    public String findByKey(String key) {
        for (XMLElement element : (List<XMLElement>) mParent.getChildNodes()) {
            if (element instanceof XMLTextNode) {
                XMLTextNode textNode = (XMLTextNode) element;
                if (key.equals(textNode.getName())) {
                    return textNode.getValue();
                }
            }
        }

        return null;
    }

    public void addParam(String key, String value) {
        // Parameter nodes use an empty namespace, unlike the action element.
        mParent.addTextNode("", key, value);
    }

    public void addParam(String key, int value) {
        addParam(key, Integer.toString(value));
    }

    public void addParam(String key, long value) {
        addParam(key, Long.toString(value));
    }

    public void addParam(String key, double value) {
        addParam(key, Double.toString(value));
    }

    //region arrays
    private String getStringValue(Object param) {
        Primitives.isWrapperType(int.class);
        // Strings pass through unchanged, known number types use their toString, other objects use
        // toString(), and null stays null.
        if (param instanceof String) {
            return (String) param;
        } else if (param instanceof Integer) {
            return Integer.toString((int) param);
        } else if (param instanceof Float) {
            return Float.toString((float) param);
        } else if (param instanceof Double) {
            return Double.toString((double) param);
        } else {
            if (param != null) {
                return param.toString();
            }
        }

        return null;
    }

    /**
     * Each value becomes a child named "item" under a new node called key. With no values the node
     * is left empty.
     */
    public void addParams(String key, Object... params) {
        XMLParentNode nodeArray = mParent.addNode("", key);
        for (Object param : params) {
            nodeArray.addTextNode("", "item", getStringValue(param));
        }
    }

    /**
     * Each list element must be an android.util.Pair with a String first member, otherwise the
     * cast fails with ClassCastException. The Pair's first member names the child node.
     */
    public void addParamsListOfPair(String key, List params) {
        XMLParentNode nodeArray = mParent.addNode("", key);
        for (Object o : params) {
            //noinspection unchecked
            Pair<String, Object> param = (Pair<String, Object>) o;
            String value = getStringValue(param.second);
            nodeArray.addTextNode("", param.first, value);
        }
    }

    //endregion

    //region JSON conversion
    private static void fillEnvelopeFromJSONArray(SimpleEnvelope envelope, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Iterator<?> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String tag = (String) iterator.next();

                Object value = jsonObject.get(tag);
                if (value instanceof JSONArray) {
                    JSONArray children_jsonarray = (JSONArray) value;

                    ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();

                    for (int j = 0; j < children_jsonarray.length(); j++) {
                        JSONObject children_obj = children_jsonarray.getJSONObject(j);
                        Iterator<?> children_iterator = children_obj.keys();
                        while (children_iterator.hasNext()) {
                            String children_tag = (String) children_iterator.next();
                            String children_value = children_obj.getString(children_tag);

                            params.add(new Pair<>(children_tag, children_value));
                        }
                    }

                    envelope.addParamsListOfPair(tag, params);

                } else if (value instanceof String) {
                    envelope.addParam(tag, (String) value);
                }
            }
        }
    }

    public void populateFromJSONString(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            fillEnvelopeFromJSONArray(this, jsonArray);
        } catch (Throwable throwable) {
            // The generic rethrow lets a checked JSONException escape unwrapped even though this
            // method declares no exceptions.
            throw rethrow(throwable);
        }
    }

    public String toJSONString() {
        System.gc();
        JSONArray jsonarray = new JSONArray();
        // Works on a copy of the child list, so the loop reads a snapshot of the current children.
        ArrayList<XMLElement> elements = new ArrayList<>(mParent.getChildNodes());

        try {
            for (XMLElement element : elements) {
                if (element instanceof XMLTextNode) {
                    XMLTextNode nodeText = (XMLTextNode) element;

                    JSONObject obj_node = new JSONObject();
                    obj_node.put(nodeText.getName(), nodeText.getValue());

                    jsonarray.put(obj_node);
                } else if (element instanceof XMLNode) {
                    // Any non-text child is assumed to be a parent node whose children are all
                    // text nodes. A failed cast is caught below and makes the whole result null.
                    XMLParentNode nodeArray = (XMLParentNode) element;

                    JSONArray children_jsonarray = new JSONArray();

                    for (XMLElement children_element : (List<XMLElement>) nodeArray.getChildNodes()) {
                        XMLTextNode children_nodeText = (XMLTextNode) children_element;

                        JSONObject obj_children_node = new JSONObject();
                        obj_children_node.put(children_nodeText.getName(), children_nodeText.getValue());

                        children_jsonarray.put(obj_children_node);
                    }

                    JSONObject obj_node_array = new JSONObject();
                    obj_node_array.put(nodeArray.getName(), children_jsonarray);

                    jsonarray.put(obj_node_array);
                }
            }
        } catch (Exception e) {
            Timber.w(e, "exception while serializing envelope");
            // Null here means serialization failed, and no partial JSON is returned.
            return null;
        }

        System.gc();
        return jsonarray.toString();
    }
    //endregion

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
