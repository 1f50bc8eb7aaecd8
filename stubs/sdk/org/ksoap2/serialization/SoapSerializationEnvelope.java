package org.ksoap2.serialization;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Replacement for ksoap2's SOAP 1.1 envelope: it writes the outgoing request and reads the reply's
 * body into SoapObjects. With dotNet set, the request's parameters are in the method's namespace.
 */
public class SoapSerializationEnvelope {
    public boolean dotNet;
    public Object bodyIn;
    private SoapObject request;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    /** The first value inside the reply's method response. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** The request as a SOAP 1.1 envelope. */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>");
        xml.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            xml.append('<').append(name).append('>').append(escape(String.valueOf(request.getProperty(i))))
                    .append("</").append(name).append('>');
        }
        xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    /** Reads the reply: bodyIn becomes the first element inside its Body. */
    public void read(Element envelope) {
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        bodyIn = parse((Element) m);
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("no SOAP body in the reply");
    }

    private static Object parse(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        boolean leaf = true;
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                leaf = false;
                object.addProperty(n.getLocalName(), parse((Element) n));
            }
        }
        // An element with no content at all reads as an empty SoapObject, as in ksoap2.
        return leaf && element.hasChildNodes() && element.getParentNode() instanceof Element
                && !"Body".equals(element.getParentNode().getLocalName()) ? element.getTextContent() : object;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
