# Stand-in for the CMS back end (albums and their articles) read by the virtual audio channels.
"""Serves POST /api/article/findPage (published articles of an album, newest orderFlag first) and
GET /api/album/getAlbumDetail?id= from the albums and articles a test puts (POST /_albums, POST /_articles),
per tenant (header tenantId). Answers the ResultDTO envelope {state: 200 | 500, message, data}.
GET /_requests lists the requests received.
Usage: python3 server.py [PORT]   (default 18088, listens on 127.0.0.1)"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

LOCK = threading.Lock()
REQUESTS = []
ALBUMS = {}     # (tenantId, id) -> album {id, title, modifyTime, imagePath}
ARTICLES = {}   # (tenantId, id) -> article {id, catalogId, title, videoId, publishDate, orderFlag, status}


def ok(data):
    return {'state': 200, 'message': 'success', 'data': data}


def fail(message):
    return {'state': 500, 'message': message, 'data': None}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        url = urlparse(self.path)
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            body = json.loads(raw or b'{}')
        except ValueError:
            return self.reply(400, fail('body is not JSON'))
        tenant = self.headers.get('tenantId')
        with LOCK:
            if url.path == '/_albums':
                ALBUMS[(body.get('tenantId'), str(body['id']))] = body
                return self.reply(200, ok(None))
            if url.path == '/_articles':
                ARTICLES[(body.get('tenantId'), str(body['id']))] = body
                return self.reply(200, ok(None))
            REQUESTS.append({'method': 'POST', 'path': url.path, 'tenantId': tenant, 'body': body})
            if url.path == '/api/article/findPage':
                rows = [a for (t, _), a in ARTICLES.items() if t == tenant
                        and str(a.get('catalogId')) == str(body.get('catalogId'))
                        and (body.get('status') is None or a.get('status') == body.get('status'))]
                rows.sort(key=lambda a: a.get('orderFlag') or 0, reverse=True)
                size = int(body.get('pageSize') or 10)
                number = int(body.get('pageNumber') or 1)
                page = rows[(number - 1) * size: number * size]
                return self.reply(200, ok({'pageRecords': page, 'totalRecords': len(rows),
                                           'currentPage': number, 'pageSize': size}))
        self.reply(404, fail('no such path'))

    def do_GET(self):
        url = urlparse(self.path)
        with LOCK:
            if url.path == '/_requests':
                return self.reply(200, REQUESTS)
            tenant = self.headers.get('tenantId')
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            REQUESTS.append({'method': 'GET', 'path': url.path, 'tenantId': tenant, 'query': query})
            if url.path == '/api/album/getAlbumDetail':
                album = ALBUMS.get((tenant, query.get('id')))
                return self.reply(200, ok(album) if album else fail('album not found'))
        self.reply(404, fail('no such path'))

    def log_message(self, fmt, *args):
        sys.stderr.write('cms: ' + (fmt % args) + '\n')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18088
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
