/*
 * Stand-in for the planning web service (an .asmx SOAP 1.1 service that can't be had here), for
 * the tests only: a small SOAP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers from
 * the data file stubs/planning-data.xml. The app's service URLs stay; the tests point the JVM's
 * http.proxyHost/http.proxyPort at this server, which routes by the request URI's path.
 * See stubs/ in README.md.
 */
package planningservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PlanningWebService {

    public static final String PATH = "/MobileOnlineSubmissionsWS/OnlineSubmissionsMobileWebService.asmx";
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    /** Documents larger than this are not sent; a ReturnMessage with a link comes instead. */
    private static final int SIZE_LIMIT = 4096;

    private final HttpServer server;
    private final Element data;
    private final File dataDir;

    private PlanningWebService(File dataFile) throws Exception {
        dataDir = dataFile.getParentFile();
        data = builder().parse(dataFile).getDocumentElement();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static PlanningWebService start(File dataFile) throws Exception {
        return new PlanningWebService(dataFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setIgnoringComments(true);
        return factory.newDocumentBuilder();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!PATH.equalsIgnoreCase(exchange.getRequestURI().getPath()) || !"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 404, "text/plain", "Not found");
                return;
            }
            Element request = firstChild(firstChild(builder().parse(exchange.getRequestBody()).getDocumentElement(), "Body"), null);
            Map<String, String> params = new HashMap<String, String>();
            for (Element p = firstChild(request, null); p != null; p = next(p)) {
                params.put(p.getLocalName(), p.getTextContent().trim());
            }
            String method = request.getLocalName();
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            if (!("\"" + request.getNamespaceURI() + method + "\"").equals(action)) {
                throw new IllegalArgumentException("SOAPAction " + action + " does not match " + method);
            }
            Document out = builder().newDocument();
            Element result = out.createElementNS(request.getNamespaceURI(), method + "Result");
            if ("SearchOnlineSubmissionApplications".equals(method)) {
                searchApplications(params, result);
            } else if ("SearchOnlineSubmissionApplicationDocuments".equals(method)) {
                searchDocuments(params.get("ReferenceNumber"), result);
            } else if ("GetDocument".equals(method)) {
                getDocument(params.get("DocumentGUID"), result);
            } else {
                throw new IllegalArgumentException("Unknown method " + method);
            }
            Element response = out.createElementNS(request.getNamespaceURI(), method + "Response");
            response.appendChild(result);
            reply(exchange, 200, "text/xml; charset=utf-8", envelope(out, response));
        } catch (Exception e) {
            Document out;
            try {
                out = builder().newDocument();
                Element fault = out.createElementNS(SOAP, "soap:Fault");
                fault.appendChild(out.createElement("faultcode")).setTextContent("soap:Server");
                fault.appendChild(out.createElement("faultstring")).setTextContent(String.valueOf(e.getMessage()));
                reply(exchange, 500, "text/xml; charset=utf-8", envelope(out, fault));
            } catch (Exception unexpected) {
                reply(exchange, 500, "text/plain", String.valueOf(unexpected));
            }
        }
    }

    private void searchApplications(Map<String, String> params, Element result) throws ParseException {
        SimpleDateFormat asked = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        asked.setLenient(false);
        String from = params.getOrDefault("ReceivedDateFrom", "");
        String to = params.getOrDefault("ReceivedDateTo", "");
        Date dateFrom = from.isEmpty() ? null : asked.parse(from);
        Date dateTo = to.isEmpty() ? null : asked.parse(to);
        for (Element app = firstChild(data, "Application"); app != null; app = next(app)) {
            String address = text(app, "DevelopmentAddressLine1") + " " + text(app, "DevelopmentAddressLine2") + " "
                    + text(app, "DevelopmentAddressLine3") + " " + text(app, "DevelopmentAddressLine4");
            String applicant = params.getOrDefault("ApplicantFirstName", "") + " " + params.getOrDefault("ApplicantLastName", "");
            Date received = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(text(app, "ReceivedDate"));
            boolean unset = text(app, "ReceivedDate").startsWith("0001-");
            if (contains(text(app, "ReferenceNumber"), params.get("ReferenceNumber"))
                    && contains(text(app, "ApplicantNames"), applicant.trim())
                    && contains(address, params.get("DevelopmentAddress"))
                    && (dateFrom == null || (!unset && !received.before(dateFrom)))
                    && (dateTo == null || (!unset && !received.after(dateTo)))) {
                Element copy = (Element) result.getOwnerDocument().importNode(app, true);
                Element documents = firstChild(copy, "Documents");
                if (documents != null) {
                    copy.removeChild(documents);
                }
                result.appendChild(rename(copy, "PlanningApplication", result.getNamespaceURI()));
            }
        }
    }

    private void searchDocuments(String reference, Element result) {
        for (Element app = firstChild(data, "Application"); app != null; app = next(app)) {
            if (text(app, "ReferenceNumber").equalsIgnoreCase(reference)) {
                for (Element doc = firstChild(firstChild(app, "Documents"), null); doc != null; doc = next(doc)) {
                    Element copy = (Element) result.getOwnerDocument().importNode(doc, true);
                    result.appendChild(rename(copy, "OnlineSubmissionDocument", result.getNamespaceURI()));
                }
            }
        }
    }

    private void getDocument(String guid, Element result) throws IOException {
        for (Element app = firstChild(data, "Application"); app != null; app = next(app)) {
            for (Element doc = firstChild(firstChild(app, "Documents"), null); doc != null; doc = next(doc)) {
                if ("0".equals(text(doc, "IsGroup")) && text(doc, "DocumentGUID").equalsIgnoreCase(guid)) {
                    File file = new File(dataDir, "documents/" + text(doc, "FileName"));
                    Document out = result.getOwnerDocument();
                    if (!file.isFile()) {
                        // A document whose file is gone: the result comes back empty.
                        return;
                    }
                    if (file.length() > SIZE_LIMIT) {
                        result.appendChild(out.createElementNS(result.getNamespaceURI(), "ReturnMessage")).setTextContent(
                                "The document is too large to view on a mobile device. <a href=\"http://planning-service.example/documents/"
                                        + guid + "\">Open it on the planning website</a>.");
                    } else {
                        result.appendChild(out.createElementNS(result.getNamespaceURI(), "DocumentByteArray")).setTextContent(
                                Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No document with GUID " + guid);
    }

    /** Blank criteria match everything; others match contained text, ignoring case. */
    private static boolean contains(String value, String criterion) {
        return criterion == null || criterion.isEmpty() || value.toLowerCase(Locale.ENGLISH).contains(criterion.toLowerCase(Locale.ENGLISH));
    }

    private static Element rename(Element element, String name, String namespace) {
        Element renamed = (Element) element.getOwnerDocument().renameNode(element, namespace, name);
        for (Element child = firstChild(renamed, null); child != null; child = next(child)) {
            element.getOwnerDocument().renameNode(child, namespace, child.getLocalName());
        }
        return renamed;
    }

    private static String text(Element parent, String name) {
        Element child = firstChild(parent, name);
        return child == null ? "" : child.getTextContent();
    }

    /** The first child element, of the given local name unless that is null. */
    private static Element firstChild(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element next(Element element) {
        for (Node n = element.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String envelope(Document out, Element body) throws Exception {
        Element envelope = out.createElementNS(SOAP, "soap:Envelope");
        out.appendChild(envelope);
        envelope.appendChild(out.createElementNS(SOAP, "soap:Body")).appendChild(body);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(out), new StreamResult(writer));
        return writer.toString();
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
