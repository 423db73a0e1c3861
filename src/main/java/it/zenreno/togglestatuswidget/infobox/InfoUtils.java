/*
 * Builds an HTML fragment describing the device's network interfaces and the active network's link
 * properties for an info box. The public entry point setNetworkInterfaces writes headings into a
 * caller-owned StringBuilder and hands that same builder to private helpers that append list items
 * inside the <ul> it has just opened. The helpers also return summary values, such as the first
 * IPv4 address or the wlan0 MAC address, which the debug section prints at the end.
 * getLinkProperties and getRouteInfo turn the platform's LinkProperties and RouteInfo objects into
 * list items and route lines. Because the helpers write into open tags, the order of calls in
 * setNetworkInterfaces decides whether the markup nests correctly.
 */
package it.zenreno.togglestatuswidget.infobox;

import app.scheduling.AndroidUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.Build;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.HtmlBuilder;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class InfoUtils {

    private InfoUtils() {
        // Private Constructor... This class only provide some static methods
    }

    /**
     * Reads the LinkProperties of the currently active network, logs several fields when debugging
     * and renders them through getLinkProperties. It returns an empty string when the platform
     * gives no LinkProperties, which is how the caller knows to skip the whole "current network"
     * section. getActiveNetwork needs API 23, which is why the only caller checks for Marshmallow
     * first.
     */
    private static String getDefaultIpAddresses( Context context , ConnectivityManager connectivityManager ) {

        final Network nw4 = connectivityManager.getActiveNetwork();
        LinkProperties linkProperties = connectivityManager.getLinkProperties(nw4);

        if( linkProperties != null ) {
            MyDebug.Log_d("___LinkProperties___", "LinkProperties = " + linkProperties);
            MyDebug.Log_d("___LinkProperties___", "InterfaceName = " + linkProperties.getInterfaceName() );
            MyDebug.Log_d("___LinkProperties___", "domains = " + linkProperties.getDomains() );

            // getDhcpServerAddress exists only from API 30, so it is logged only there.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
                MyDebug.Log_d("___LinkProperties___", "dhcpServerAddress = " + linkProperties.getDhcpServerAddress());
            }

            MyDebug.Log_d("___LinkProperties___", "dnsServers = " + linkProperties.getDnsServers() );

            // getPrivateDnsServerName exists from API 28.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
                MyDebug.Log_d("___LinkProperties___", "private dnsServers = " + linkProperties.getPrivateDnsServerName());
            }

            final List<LinkAddress> addresses = linkProperties.getLinkAddresses();
            MyDebug.Log_d("___addresses___", "addresses = " + addresses );
            // This loop only logs each address; the rendered list comes from getLinkProperties
            // below.
            for (int i = 0; i < addresses.size(); i++) {
                LinkAddress address = addresses.get(i);
                MyDebug.Log_d("___address___", "address = " + address.getAddress().getHostAddress() );
            }

            return InfoUtils.getLinkProperties( context , linkProperties );

        } else
            return "";
    }

    private static String getIpAddress() {
        StringBuilder ipAddress = new StringBuilder();
        try {
            int addr_index = 0;
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while(interfaces.hasMoreElements())
            {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addrs = networkInterface.getInetAddresses();

                while (addrs.hasMoreElements()) {
                    InetAddress Address = addrs.nextElement();

                    if(Address.isSiteLocalAddress())
                    {
                        // Put the separator before every address except the first, so the text
                        // never starts or ends with " / ".
                        if( addr_index > 0 ) ipAddress.append(" / ");

                        ipAddress.append(Address.getHostAddress());

                        addr_index++;
                    }
                }
            }
        } catch (Exception e) {
            // On failure, the addresses gathered so far are kept and the error text is added. The
            // result is then non-empty, so the caller prints it.
            MyDebug.printStackTrace(e);
            ipAddress.append("Something Wrong! ");
            ipAddress.append(e);
            ipAddress.append("\n");
        }

        return ipAddress.toString();
    }

    /**
     * Does two jobs in one pass over the interfaces. It appends one <li> per interface that is up,
     * listing all of that interface's addresses. It also returns the first non-loopback IPv4
     * address seen on any interface.
     */
    private static String getIpv4( final Context context , StringBuilder stringBuilder ) {

        String firstIpv4 = null;

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {

                NetworkInterface intf = interfaces.nextElement();

                // The address list is fetched for every interface, but it is only rendered when
                // the interface is up.
                final List<InterfaceAddress> intfAddresses = intf.getInterfaceAddresses();

                if (intf.isUp()) {

                    stringBuilder.append("<li><b>");
                    stringBuilder.append(intf.getName());
                    stringBuilder.append("</b> : ");
                    stringBuilder.append(context.getString(R.string.netinfobox_interface_addresses));
                    stringBuilder.append(" =<br>");

                    if (MyDebug.getCurrentDebugState()) {
                        MyDebug.Log_d("___getIpv4___", "intf.getName() = " + intf.getName() + " -> isUp = " + intf.isUp() + " -> " + intfAddresses);
                    }

                    int addrIndex = 0;

                    while (addrIndex < intfAddresses.size()) {
                        InterfaceAddress intfAddress = intfAddresses.get(addrIndex);
                        addrIndex++;

                        stringBuilder.append(addrIndex);
                        stringBuilder.append(") ");
                        stringBuilder.append(intfAddress.getAddress().getHostAddress());
                        stringBuilder.append("/");
                        stringBuilder.append(intfAddress.getNetworkPrefixLength());

                        // InterfaceAddress reports no broadcast for IPv6 entries, so those show
                        // only address/prefix.
                        if( intfAddress.getBroadcast() != null ) {
                            stringBuilder.append(" (");
                            stringBuilder.append(context.getString(R.string.netinfobox_interface_broadcast));
                            stringBuilder.append(" = ");
                            stringBuilder.append(intfAddress.getBroadcast().getHostAddress());
                            stringBuilder.append(")");
                        }

                        stringBuilder.append("<br>");

                        if (MyDebug.getCurrentDebugState()) {
                            MyDebug.Log_d("__getIpv4_interfaceAddress__", "intf.getName() = " + intf.getName() + " -> getAddress = " + intfAddress.getAddress() + " -> " + intfAddress.getBroadcast() + " -> " + intfAddress.getNetworkPrefixLength());
                        }
                    }

                    stringBuilder.append("</li>");
                }

                // The first non-loopback IPv4 address found is returned
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {

                    InetAddress inetAddress = enumIpAddr.nextElement();

                    MyDebug.Log_d("___getIpv4___", "inetAddress = " + inetAddress + " -> " + inetAddress.getHostAddress() + " -> " + intf.getName());

                    // Only the first match is kept and the scan goes on, so every interface that
                    // is up still gets a list item. The check also runs for interfaces that are
                    // down, which are not listed but can still supply the result.
                    if (firstIpv4 == null && !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        firstIpv4 = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            //ignore
        }

        // The result stays null when no interface has a non-loopback IPv4 address or an exception
        // was swallowed before one was found, so callers must handle null.
        return firstIpv4;
    }

    /*
     * Android's LinkProperties
     */
    public static String getLinkProperties( final Context context , LinkProperties linkProperties ) {

        // Each property becomes its own <li> and is emitted only when it is present or non-empty.
        // The result holds no enclosing <ul>, so callers must wrap it. When nothing is present,
        // the result is an empty string.
        StringBuilder stringBuilder = new StringBuilder();

        if( linkProperties.getInterfaceName() != null ) {
            HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_interface_name , "</b> : " );
            stringBuilder.append(linkProperties.getInterfaceName());
            stringBuilder.append("</li>");
        }

        if( !linkProperties.getLinkAddresses().isEmpty() ) {

            HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_ipaddresses , "</b> :<br>" );

            List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
            int addrIndex = 0;

            // Numbering is 1-based, as in getIpv4. Only the address is printed here; the prefix
            // length of each LinkAddress is not.
            while (addrIndex < linkAddresses.size()) {
                LinkAddress intfAddress = linkAddresses.get(addrIndex);
                addrIndex++;

                stringBuilder.append(addrIndex).append(") ").append(intfAddress.getAddress().getHostAddress()).append("<br>");
            }

            stringBuilder.append("</li>");
        }

        if( !linkProperties.getDnsServers().isEmpty() ) {

            HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_dnsservers , "</b> :<br>" );

            List<InetAddress> inetAddresses = linkProperties.getDnsServers();
            int addrIndex = 0;

            while (addrIndex < inetAddresses.size()) {
                InetAddress intfAddress = inetAddresses.get(addrIndex);
                addrIndex++;

                stringBuilder.append(addrIndex).append(") ").append(intfAddress.getHostAddress()).append("<br>");
            }

            stringBuilder.append("</li>");
        }

        // isPrivateDnsActive needs API 28. Only a true value produces an item showing the
        // localized "yes".
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
            if( linkProperties.isPrivateDnsActive() ) {
                HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_useprivatedns , "</b> : " );
                stringBuilder.append(context.getString(R.string.battery_info_dialogbox_flag_yes));
                stringBuilder.append("</li>");
            }
        }

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
            if( linkProperties.getPrivateDnsServerName() != null ) {
                HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_privatednsservername , "</b> : " );
                stringBuilder.append(linkProperties.getPrivateDnsServerName());
                stringBuilder.append("</li>");
            }
        }

        if( linkProperties.getDomains() != null ) {
            HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_dnsdomainssearchpath , "</b> : " );
            stringBuilder.append(linkProperties.getDomains());
            stringBuilder.append("</li>");
        }

        // getMtu exists from API 29, and 0 means no MTU is known, so that case is skipped.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            if( linkProperties.getMtu() != 0 ) {
                HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_mtusize , "</b> : " );
                stringBuilder.append(linkProperties.getMtu());
                stringBuilder.append("</li>");
            }
        }

        // isWakeOnLanSupported and getDhcpServerAddress both need API 30.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            if( linkProperties.isWakeOnLanSupported() ) {
                HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_wolsupported , "</b> : " );
                stringBuilder.append(context.getString(R.string.battery_info_dialogbox_flag_yes));
                stringBuilder.append("</li>");
            }
        }

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            if( linkProperties.getDhcpServerAddress() != null ) {
                HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_dhcpserveraddress , "</b> : " );
                stringBuilder.append(linkProperties.getDhcpServerAddress().toString());
                stringBuilder.append("</li>");
            }
        }

        // Each route is rendered by getRouteInfo and numbered from 1.
        if( !linkProperties.getRoutes().isEmpty() ) {

            HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_routesinfos , "</b> :<br>" );

            List<RouteInfo> routesInfos = linkProperties.getRoutes();
            int routeInfoIndex = 0;

            while (routeInfoIndex < routesInfos.size()) {
                RouteInfo routeInfo = routesInfos.get(routeInfoIndex);
                routeInfoIndex++;

                stringBuilder.append(routeInfoIndex).append(") ").append( getRouteInfo(routeInfo) ).append("<br>");
            }

            stringBuilder.append("</li>");
        }

        if( linkProperties.getHttpProxy() != null ) {
            HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_http_proxy , "</b> : " );
            stringBuilder.append(linkProperties.getHttpProxy().toString());
            stringBuilder.append("</li>");
        }

        // getNat64Prefix needs API 30 and is null when the link has no NAT64 prefix.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            if( linkProperties.getNat64Prefix() != null ) {
                HtmlBuilder.appendLabel( stringBuilder , "<li><b>" , context , R.string.netinfobox_network_nat64_prefix , "</b> : " );
                stringBuilder.append(linkProperties.getNat64Prefix().toString());
                stringBuilder.append("</li>");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the first non-loopback IPv6 address whose text carries a "%" scope suffix, with the
     * suffix cut off. For example, "fe80::1a2b%wlan0" yields "fe80::1a2b". An IPv6 address without
     * "%" does not end the scan. The method returns "" when nothing matches or an exception
     * occurs, and it writes list items only in debug state.
     */
    private static String getLocalIpV6( final Context context , final StringBuilder stringBuilder ) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                // stringAddrFromByteAddr returns null for interfaces without a 6-byte hardware
                // address, so the log shows "null" for them.
                MyDebug.Log_d("___getIpv6___", "intf.getName() = " + intf.getName() +
                        " -> getHardwareAddress = " + InfoUtils.stringAddrFromByteAddr(intf.getHardwareAddress()) +
                        " -> getDisplayName = " + intf.getDisplayName() +
                        " -> " + intf);

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (MyDebug.getCurrentDebugState()) {
                        stringBuilder.append("<li><b>").append(intf.getName()).append("</b> : ").append(" -> ").append(context.getString(R.string.netinfobox_interface_address)).append(" : ").append(inetAddress.getHostAddress()).append("</li>");

                        MyDebug.Log_d("___getIpv6___", "inetAddress = " + inetAddress + " -> " + inetAddress.getHostAddress() + " -> " + intf.getName());
                    }

                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet6Address) {
                        String IPv6String = inetAddress.getHostAddress();
                        if (IPv6String != null) {
                            // The scope suffix is the part after "%"; substring keeps only the
                            // address part before it.
                            int suffix_index = IPv6String.indexOf("%");
                            if (suffix_index != -1) {
                                return IPv6String.substring(0, suffix_index);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            //ignore
        }

        return "";
    }

    /**
     * Looks only at the interface named wlan0 (case-insensitive) and formats its hardware address
     * as uppercase hex pairs. When debugging, it appends one <li> per interface visited before
     * returning. It returns "" if wlan0 is missing, has no hardware address, or enumeration
     * throws.
     */
    private static String getMacAddress( final StringBuilder stringBuilder ) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {

                if( MyDebug.getCurrentDebugState() ) {
                    MyDebug.Log_d("___NetworkInterface___", "intf.getName() = " + nif.getName() +
                            " -> getHardwareAddress = " + InfoUtils.stringAddrFromByteAddr( nif.getHardwareAddress() ) +
                            " -> " + nif.isUp());

                    stringBuilder.append("<li><b>").append(nif.getName()).append("</b> : ").append(InfoUtils.stringAddrFromByteAddr(nif.getHardwareAddress())).append(" -> isUp = ").append(nif.isUp()).append("</li>");
                }

                // Every other interface is passed over; the first wlan0 found ends the method
                // either way.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A null hardware address ends the search at once with an empty result.
                if (macBytes == null) return "";

                StringBuilder res1 = new StringBuilder();

                // Java's formatter prints a negative byte as its unsigned value, so -1 becomes
                // "FF". Six bytes give "02:AB:CD:00:11:22:" before the trim.
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:",b));
                }

                // Drops the trailing colon. The length check covers an empty hardware address,
                // which would otherwise fail on deleteCharAt(-1).
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            //ignore
        }
        return "";
    }

    /**
     * Builds one route line using the AndroidUtils helpers. It takes an optional bracketed
     * interface name, then the destination prefix, then " ->", then a space and the gateway's host
     * address when the route has a gateway. The destination is always printed, so the route must
     * have one.
     */
    public static String getRouteInfo( RouteInfo route ) {

        String routed = "";

        if( route.getInterface() != null )
            routed = AndroidUtils.concat3( "[" , route.getInterface() , "] " );

        routed = AndroidUtils.newBuilderWith(routed).append(route.getDestination().toString()).toString();
        routed = AndroidUtils.concat( routed , " ->" );

        if( route.getGateway() != null )
            routed = AndroidUtils.newBuilderWithTwo( routed , " " ).append(route.getGateway().getHostAddress()).toString();

        return routed;
    }

    /**
     * Only the length is checked, so any non-null 6-byte array counts, whatever its contents.
     */
    public static boolean isMacAddress(byte[] address) {
        return address != null && address.length == 6;
    }

    /**
     * Appends the whole network section to the caller's builder. The section has a generic
     * interface list, then on API 23+ the active network's properties, then in debug state MAC and
     * IPv6 lists and summary lines. Each appendStyled call opens a font tag that the following
     * appendLabel closes, so the two calls must stay paired.
     */
    public static void setNetworkInterfaces( final Context context , final StringBuilder stringBuilder ) {

        HtmlBuilder.appendStyled( stringBuilder , "<br><h2><font color=" , context , "web_chapter_text_color" , "#00897B" );
        HtmlBuilder.appendLabel( stringBuilder , ">" , context , R.string.battery_info_dialogbox_additional_info , "</font></h2>" );

        HtmlBuilder.appendStyled( stringBuilder , "<b><u><font color=" , context , "web_paragraph_text_color" , "#00897B" );
        HtmlBuilder.appendLabel( stringBuilder , ">" , context , R.string.netinfobox_interface_generic , "</font></u></b><ul>" );

        // Must run between the <ul> opened just above and the "</ul>" below, because getIpv4
        // appends its list items directly. The returned address is only used in the debug summary.
        String ipv4 = InfoUtils.getIpv4( context , stringBuilder ) ;

        stringBuilder.append("</ul>");

        // Current Network Status Info, like LinkProperties
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

            // This branch runs only on API 23+, because getActiveNetwork inside
            // getDefaultIpAddresses requires Marshmallow.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final String defaultIpAddresses = getDefaultIpAddresses(context, connectivityManager);
            // An empty result means the active network had no LinkProperties, so no heading or
            // empty list is written.
            if ( !defaultIpAddresses.isEmpty() ) {

                HtmlBuilder.appendStyled(stringBuilder, "<br><b><u><font color=", context, "web_paragraph_text_color", "#00897B");
                HtmlBuilder.appendLabel(stringBuilder, ">", context, R.string.netinfobox_network_current, "</font></u></b><ul>");

                stringBuilder.append(defaultIpAddresses);

                stringBuilder.append("</ul>");
            }
        }

        // The debug helpers append their items into the lists opened here, so each helper call
        // must stay between its heading and the following "</ul><br>".
        if (MyDebug.getCurrentDebugState()) {

            HtmlBuilder.appendStyled( stringBuilder , "<br><b><u><font color=" , context , "web_paragraph_text_color" , "#00897B" );
            HtmlBuilder.appendLabel( stringBuilder , ">" , context , R.string.netinfobox_interface_ipv4 , "</font></u></b><ul>" );

            final String mMac = InfoUtils.getMacAddress( stringBuilder );

            stringBuilder.append("</ul><br>");

            HtmlBuilder.appendStyled( stringBuilder , "<b><u><font color=" , context , "web_paragraph_text_color" , "#00897B" );
            HtmlBuilder.appendLabel( stringBuilder , ">" , context , R.string.netinfobox_interface_ipv6 , "</font></u></b><ul>" );

            final String mIpV6 = InfoUtils.getLocalIpV6( context , stringBuilder );

            stringBuilder.append("</ul><br>");

            // getIpAddress writes nothing to the page; it only returns text for the summary below.
            final String mIp = InfoUtils.getIpAddress();

            if( !mMac.isEmpty() ) stringBuilder.append("MacAddress = ").append(mMac).append("<br>");
            if( !mIp.isEmpty() ) stringBuilder.append("IpAddress = ").append(mIp).append("<br>");
            // ipv4 can be null when no interface has a non-loopback IPv4 address, unlike the other
            // values, which fall back to "".
            if( ipv4 != null && !ipv4.isEmpty() ) stringBuilder.append("Ipv4 = ").append(ipv4).append("<br>");
            if( !mIpV6.isEmpty() ) stringBuilder.append("Ipv6 = ").append(mIpV6).append("<br>");
        }
    }

    /**
     * Formats a 6-byte hardware address as lowercase colon-separated hex, for example
     * "02:00:5e:10:00:01". Any other length, or null, gives null, so callers that print the result
     * can show "null". This differs from getMacAddress, which uses uppercase.
     */
    public static String stringAddrFromByteAddr(byte[] address) {
        if (!isMacAddress(address))
            return null;

        String string = String.format( "%02x:%02x:%02x:%02x:%02x:%02x" , address[0] , address[1] , address[2] , address[3] , address[4] , address[5] );
        return  string;
    }

}
