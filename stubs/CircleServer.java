/*
 * Stand-in for the Circle server, for runs and tests on this machine: it keeps the Circle accounts in
 * memory, for as long as it runs. Start it with: java stubs/CircleServer.java PORT
 *
 * A request is a POST of the action byte (1 creates a Circle, 2 joins one), the number of keys, then
 * each key and its value as DataOutputStream.writeUTF writes them; the keys are circle, username and
 * password. The answer is 200 or a refusal, with its text in the header Circle-Reply.
 */
import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class CircleServer
{
    /**
     * Each Circle's members: username to password.
     */
    private static final Map<String, Map<String, String>> circles = new HashMap<>();

    public static void main(String[] args) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);

        server.createContext("/", exchange ->
        {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());

            byte action = in.readByte();

            Map<String, String> keys = new HashMap<>();

            for (int count = in.readByte(); count > 0; count--)
            {
                keys.put(in.readUTF(), in.readUTF());
            }

            String[] answer = answer(action, keys.get("circle"), keys.get("username"), keys.get("password"));

            exchange.getResponseHeaders().set("Circle-Reply", answer[1]);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), -1);
            exchange.close();
        });

        server.start();

        System.out.println("Circle server on port " + args[0]);
    }

    /**
     * The status and the text that answer the request.
     */
    private static synchronized String[] answer(byte action, String circle, String username, String password)
    {
        Map<String, String> members = circles.get(circle);

        if (action == 1)
        {
            if (members != null)
            {
                return new String[] {"409", "That Circle name is taken."};
            }

            members = new HashMap<>();

            members.put(username, password);

            circles.put(circle, members);

            return new String[] {"200", "Your Circle is created."};
        }

        if (members == null)
        {
            return new String[] {"404", "There is no Circle of that name."};
        }

        if (members.containsKey(username))
        {
            return new String[] {"409", "That username is taken in this Circle."};
        }

        members.put(username, password);

        return new String[] {"200", "You have joined the Circle."};
    }
}
