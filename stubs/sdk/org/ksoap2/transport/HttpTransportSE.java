package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replacement for ksoap2's HTTP transport: posts the envelope to the service URL with its
 * SOAPAction and reads the reply into the envelope.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.write().getBytes(StandardCharsets.UTF_8));
        }
        // A 500 fault reply makes getInputStream throw an IOException in this stub, unlike ksoap2,
        // which parses the reply and throws a SoapFault.
        try (InputStream in = connection.getInputStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope.read(factory.newDocumentBuilder().parse(in).getDocumentElement());
        } finally {
            connection.disconnect();
        }
    }
}
